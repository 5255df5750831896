/*
 * Tests how the room reacts to channel messages that the backend pushes by code. The tests cover
 * room info and online count, the stream going off and on, admin role changes, kicks of another
 * user and of oneself, and a stream start that arrives while the room is paused. New playback
 * attempts are detected by a change in the last recorded ipInfo.htm request, because each attempt
 * starts with that region check. The field room is shared with leave(), which makes the room live
 * again and closes it through ChatRoomScreen.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.ChatRoomScreen.ext;
import static com.mivaro.allpersonlive.ChatRoomScreen.text;
import static com.mivaro.allpersonlive.ChatRoomScreen.waitForLine;
import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.mivaro.allpersonlive.common.LivePreferences;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.carrier.PlayerStatusView;
import com.mivaro.sports.modulepublic.base.LoginHook;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 18: LiveMainActivity.handleMessage acts on the channel's room, stream, role and moderation messages. */
@RunWith(RobolectricTestRunner.class)
public class RoomMessagesTest {

    /**
     * Set by each test so that leave() can close whichever room that test opened.
     */
    private ActivityController<LiveMainActivity> room;

    @After
    public void leave() {
        // A test may leave room 1001 not live; unless the backend reports "0" for the room, it is
        // set live again before the room is closed.
        if (!"0".equals(backend().roomClosedown("1001"))) {
            backend().setLive("1001", true);
        }
        ChatRoomScreen.close(room, "1001");
    }

    private static int status(LiveMainActivity a) {
        return ((PlayerStatusView) a.findViewById(R.id.plv_status)).getCurrentStatus();
    }

    /** Waits for the first playback attempt to end: playing, or refused for the region when no test added one. */
    private static SnSLiveVideoView played(LiveMainActivity a) {
        SnSLiveVideoView video = a.findViewById(R.id.ssv_video);
        // Either outcome ends the wait, so the tests also work when the region check refuses
        // playback.
        waitFor(() -> video.isPlaying() || status(a) == PlayerStatusView.s_NO_AUTHORIZITION);
        return video;
    }

    /** Room name and notice, online count, and the stream stopping and starting again reach the screen. */
    @Test
    public void roomAndStreamMessagesUpdateTheRoom() {
        room = ChatRoomScreen.open("1001");
        LiveMainActivity a = room.get();
        backend().push("1001", "A290", "", ext("onlineNum", "12345"));
        backend().push("1001", "A20", "", ext("roomName", "赵解说德比夜", "roomNotice", "今晚八点开球", "beQuiet", "0"));
        waitFor(() -> text(a, R.id.tv_competition).equals("赵解说德比夜"));
        waitFor(() -> text(a, R.id.tv_anchor_signature).equals("今晚八点开球"));
        // onlineNum 12345 is shown as "1.2万", which is 12345 divided by 10000 with one decimal.
        waitFor(() -> text(a, R.id.tv_room_popularity).equals("1.2万"));

        SnSLiveVideoView video = played(a);
        backend().setLive("1001", false);
        waitFor(() -> status(a) == PlayerStatusView.s_NO_OPEN_PLAY && !video.isPlaying());
        // Kept as a baseline; a different map object later means the room has started a new
        // playback attempt.
        Map<String, String> gate = backend().lastRequest("/common/ipInfo.htm");
        backend().setLive("1001", true);
        // Making the room live again must trigger a fresh region check, seen as a new ipInfo.htm
        // record.
        waitFor(() -> backend().lastRequest("/common/ipInfo.htm") != gate);
    }

    /** Being made or unmade admin updates my cached role; a kick of someone else is listed, a kick of me removes me. */
    @Test
    public void roleChangesAndKicksOfMe() {
        LoginHook.startLogin(null);
        room = ChatRoomScreen.open("1001");
        LiveMainActivity a = room.get();
        backend().push("1001", "A2901", "", ext("userId", "localuser", "userName", "Local User"));
        // A2901 makes localuser an admin, and the cached role is read back for this room and user;
        // A2902 below clears it to "".
        waitFor(() -> "ROOM_ADMIN".equals(LivePreferences.getRoleType("1001", "localuser", a)));
        backend().push("1001", "A2902", "", ext("userId", "localuser", "userName", "Local User"));
        waitFor(() -> "".equals(LivePreferences.getRoleType("1001", "localuser", a)));

        backend().push("1001", "A23", "", ext("userId", "fan_wang", "userName", "王球迷"));
        waitForLine(a, "王球迷 已被系统踢出房间");
        // A kick of someone else is only listed in the chat and must leave the room open.
        assertFalse(a.isFinishing());

        // Baseline for the leave request that a kick of oneself must send.
        Map<String, String> out = backend().lastRequest("/room/out.htm");
        backend().push("1001", "A23", "", ext("userId", "localuser", "userName", "Local User"));
        waitFor(a::isFinishing);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("你已被移出房间"));
        // Being kicked also sends the room-leave request, seen as a new out.htm record.
        waitFor(() -> backend().lastRequest("/room/out.htm") != out);
    }

    /** A stream start (or match switch) that arrives in the background is played only when the room is back in front. */
    @Test
    public void streamStartInBackgroundWaitsForResume() {
        room = ChatRoomScreen.open("1001");
        played(room.get());
        room.pause();
        Map<String, String> gate = backend().lastRequest("/common/ipInfo.htm");
        backend().push("1001", "M10", "", ext("roomId", "1001", "matchId", "9001"));
        // Waits until the backend has really pushed M10, so the unchanged check below is not
        // passing only because nothing was sent yet.
        waitFor(() -> backend().messages("1001").toString().contains("M10"));
        settle(500);
        // 500 ms later there is still no new region check, so the paused room has deferred the
        // stream start.
        assertSame(gate, backend().lastRequest("/common/ipInfo.htm"));
        room.resume();
        // Resuming is what plays the deferred stream start, seen as a new ipInfo.htm request.
        waitFor(() -> backend().lastRequest("/common/ipInfo.htm") != gate);
    }
}
