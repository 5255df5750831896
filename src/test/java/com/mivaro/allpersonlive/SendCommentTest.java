/*
 * Drives the comment entry of a room opened through ChatRoomScreen. tapEntry clicks the entry and
 * returns the dialog if it shows, type fills the dialog's text field, and send clicks the send
 * button after waiting out the double-tap guard. The tests check the sent text against the
 * /room/chat.htm record and the channel's messages, and check refusals by their toasts. They also
 * cover a dialog restored after recreate and an entry closed to muted users. Each test sets room,
 * and @After closes it.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.ChatRoomScreen.ext;
import static com.mivaro.allpersonlive.ChatRoomScreen.run;
import static com.mivaro.allpersonlive.ChatRoomScreen.text;
import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.sports.modulepublic.base.LoginHook;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: the comment entry (CommentEntryBinder) opens InfoSendCommentDialog, which posts /room/chat.htm. */
@RunWith(RobolectricTestRunner.class)
public class SendCommentTest {

    /**
     * Assigned by each test; leave passes it to ChatRoomScreen.close together with room 1001.
     */
    private ActivityController<LiveMainActivity> room;

    @After
    public void leave() {
        ChatRoomScreen.close(room, "1001");
    }

    /** Taps the entry; returns the comment dialog if one is now showing. */
    private Dialog tapEntry() {
        room.get().findViewById(R.id.tv_add_comment).performClick();
        run(100);
        // getLatestDialog can still be an earlier dialog that was dismissed, so only a showing one
        // counts as opened.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static void type(Dialog d, String s) {
        ((EditText) d.findViewById(R.id.info_send_et)).setText(s);
    }

    /** Taps send, past the dialog's 500 ms double-tap guard (a static clock shared with earlier taps). */
    private static void send(Dialog d) {
        // Waiting 550 ms is longer than the 500 ms guard, so even a send right after the previous
        // tap is taken.
        settle(550);
        d.findViewById(R.id.info_send_btn).performClick();
        run(100);
    }

    /** A signed-in viewer sends a comment to the room's channel and sees it listed; an unsent draft is kept in the entry and the dialog. */
    @Test
    public void sendsCommentAndKeepsDraft() {
        LoginHook.startLogin(null);
        room = ChatRoomScreen.open("1001");
        Dialog d = tapEntry();
        type(d, "好球！");
        send(d);
        // Waits for the comment to reach the room's channel as JSON content before checking the
        // HTTP request that carried it.
        waitFor(() -> backend().messages("1001").toString().contains("\"content\":\"好球！\""));
        assertEquals("好球！", backend().lastRequest("/room/chat.htm").get("content"));
        ChatRoomScreen.waitForLine(room.get(), "好球！"); // my line in the chat
        // A successful send closes the dialog.
        assertFalse(d.isShowing());

        // Text typed and then dismissed without sending stays as the entry's label and comes back
        // in the reopened field.
        d = tapEntry();
        type(d, "草稿");
        d.dismiss();
        run(100);
        assertEquals("草稿", text(room.get(), R.id.tv_add_comment));
        d = tapEntry();
        assertEquals("草稿", ((EditText) d.findViewById(R.id.info_send_et)).getText().toString());
    }

    /** Blank text is refused, input stops at 30 characters, and the same text is not sent twice within 5 minutes. */
    @Test
    public void dialogRefusesBlankLongAndRepeatedText() {
        LoginHook.startLogin(null);
        room = ChatRoomScreen.open("1001");
        // Identity of the last chat request, used below to notice that a new one was made.
        Map<String, String> before = backend().lastRequest("/room/chat.htm");
        Dialog d = tapEntry();
        // Whitespace-only text counts as blank: it is refused with a toast, and the dialog stays
        // open.
        type(d, "   ");
        send(d);
        assertEquals("亲，发言不可以为空哦", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        // 35 characters; the field stops at 30, so only the first 30 reach the request.
        String thirtyFive = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五";
        type(d, thirtyFive);
        send(d);
        waitFor(() -> backend().lastRequest("/room/chat.htm") != before);
        Map<String, String> sent = backend().lastRequest("/room/chat.htm");
        assertEquals(thirtyFive.substring(0, 30), sent.get("content"));

        d = tapEntry();
        // The same 30 characters again, within 5 minutes: refused with a toast, and the last
        // request map is still the same object.
        type(d, thirtyFive.substring(0, 30));
        send(d);
        // Gives the refusal toast time to appear before it is read.
        settle(300);
        assertEquals("请勿发送重复内容", ShadowToast.getTextOfLatestToast());
        assertSame(sent, backend().lastRequest("/room/chat.htm"));
        assertTrue(d.isShowing());
    }

    /** The dialog the system restores with a recreated room takes a tap on send (its context comes from the new room). */
    @Test
    public void restoredDialogTakesSend() {
        LoginHook.startLogin(null);
        room = ChatRoomScreen.open("1001");
        // The dialog opened here comes back with the recreated activity, and getLatestDialog then
        // returns the restored one.
        tapEntry();
        room.recreate();
        run(100);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, "重建之后");
        send(d);
        assertFalse(d.isShowing());
    }

    /** Muted (for minutes or for ever) or in an all-mute room, the entry opens no dialog; unmuted, it does again. */
    @Test
    public void mutedViewerCannotOpenTheInput() {
        LoginHook.startLogin(null);
        room = ChatRoomScreen.open("1001");
        // A24 mutes the signed-in user, for 10 here and for ever with -1 below; the entry's text
        // leaving its default hint shows that the mute took effect.
        backend().push("1001", "A24", "", ext("userId", "localuser", "userName", "Local User", "duration", "10"));
        waitFor(() -> !text(room.get(), R.id.tv_add_comment).equals("说点什么吧"));
        assertNull(tapEntry());

        // A25 lifts the mute, the hint returns, and a tap opens the dialog again.
        backend().push("1001", "A25", "", ext("userId", "localuser", "userName", "Local User"));
        waitFor(() -> text(room.get(), R.id.tv_add_comment).equals("说点什么吧"));
        Dialog d = tapEntry();
        assertNotNull(d);
        d.dismiss();

        backend().push("1001", "A24", "", ext("userId", "localuser", "userName", "Local User", "duration", "-1"));
        waitFor(() -> !text(room.get(), R.id.tv_add_comment).equals("说点什么吧"));
        assertNull(tapEntry());
        // The user is unmuted first, so the entry stays closed only because A20 with beQuiet 1
        // mutes the whole room.
        backend().push("1001", "A25", "", ext("userId", "localuser", "userName", "Local User"));
        backend().push("1001", "A20", "", ext("roomName", "赵解说中超直播间", "roomNotice", "欢迎来到直播间", "beQuiet", "1"));
        waitFor(() -> "聊天室已开启全员禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(tapEntry());
    }
}
