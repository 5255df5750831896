/*
 * Checks the room's real-time channel against LiveBackend. It covers the token the socket connects
 * with before and after login, and that this token never appears in OkHttp's log. It also checks
 * that pushed messages reach only their own room, and how a closed channel changes the comment
 * entry. Each test opens room 1001 through ChatRoomScreen and keeps the controller in room, so
 * leave can close it however the test ends.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.ChatRoomScreen.ext;
import static com.mivaro.allpersonlive.ChatRoomScreen.run;
import static com.mivaro.allpersonlive.ChatRoomScreen.text;
import static com.mivaro.allpersonlive.ChatRoomScreen.chatLines;
import static com.mivaro.allpersonlive.ChatRoomScreen.waitForLine;
import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: the room's real-time channel (/common/getIMToken.htm, LzMsgService over WebSocket). */
@RunWith(RobolectricTestRunner.class)
public class MessageChannelTest {

    /**
     * Set by each test; if a test fails before opening, leave passes ChatRoomScreen.close a null
     * controller.
     */
    private ActivityController<LiveMainActivity> room;

    @After
    public void leave() {
        ChatRoomScreen.close(room, "1001");
    }

    /** A guest joins the channel with no token; signing in (tapping the comment entry) reconnects it with the IM token, which no log line shows. */
    @Test
    public void channelOpensAndReconnectsWithTokenAfterLogin() {
        final List<String> logged = new ArrayList<>();
        // Collects every message logged under the OkHttpClient class-name logger, so the end of
        // the test can search the whole log for the token.
        Handler okhttpLog = new Handler() {
            @Override public void publish(LogRecord r) { logged.add(r.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
        okhttp.addHandler(okhttpLog);
        room = ChatRoomScreen.open("1001");
        assertEquals("", backend().lastRequest("/ws/room").get("token"));

        // Tapping the comment entry as a guest signs in, as the next assertion checks.
        room.get().findViewById(R.id.tv_add_comment).performClick();

        assertTrue(PPUserAccessManager.isLogin());
        // Both parts must hold in the same check: the newest socket request carries the user's IM
        // token, and ChatRoomScreen reports room 1001 connected.
        waitFor(() -> "im-token-localuser".equals(backend().lastRequest("/ws/room").get("token"))
                && ChatRoomScreen.connected("1001"));
        backend().push("1001", "C10", "好球", ext("userId", "fan_wang", "userName", "王球迷"));
        // A message pushed after the reconnect must reach the chat, which shows the new connection
        // delivers.
        waitForLine(room.get(), "好球");
        // Removed before asserting, so no later log lines are collected into the list.
        okhttp.removeHandler(okhttpLog);
        // The collected log is the failure message, so it is shown if the token turns up.
        assertFalse(logged.toString(), logged.toString().contains("im-token-localuser"));
    }

    /** Only the room's own frames arrive; a dropped channel puts the comment entry offline and it opens nothing. */
    @Test
    public void channelDeliversOnlyItsRoomAndReportsItsStatus() {
        room = ChatRoomScreen.open("1001");
        // The other room's frame is pushed first, so by the time the later 本房间 line is seen, the
        // frame for room 1002 has had its chance to arrive.
        backend().push("1002", "C10", "别的房间", ext("userId", "fan_wang", "userName", "王球迷"));
        backend().push("1001", "C10", "本房间", ext("userId", "fan_wang", "userName", "王球迷"));
        waitForLine(room.get(), "本房间");
        assertFalse(chatLines(room.get()).contains("别的房间"));

        backend().closeChannels("1001");
        String offline = room.get().getString(R.string.people_live_comment_et_offline);
        // The send field showing the offline text is the sign that the closure was noticed.
        waitFor(() -> text(room.get(), R.id.tv_send_message).equals(offline));
        assertEquals(offline, text(room.get(), R.id.tv_add_comment));
        room.get().findViewById(R.id.tv_add_comment).performClick();
        // run(100) gives the click time to act; a guest still logged out and no dialog shown mean
        // the entry opened nothing.
        run(100);
        assertFalse(PPUserAccessManager.isLogin());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
