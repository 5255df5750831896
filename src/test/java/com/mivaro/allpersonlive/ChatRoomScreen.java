/*
 * Test helper for chat and barrage tests that opens a live room, waits for its server channel,
 * drives orientation and the main looper, and reads texts out of views and the chat list. open
 * records how many channel sockets the room already has before it launches, and connected compares
 * against that count, so the two share the static others field and must be called in that order.
 * comment and waitForLine build on run and chatLines to send a line and then poll until it is
 * bound into the list.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The live room as the chat/barrage tests drive it: opened the way the code opens it, on its channel. */
final class ChatRoomScreen {

    private ChatRoomScreen() {
    }

    /** Channel sockets of the room that other tests left open (their rooms were never destroyed). */
    private static int others;

    /** LiveMainActivity.launch(context, roomId), then waits until the room's channel is open. */
    static ActivityController<LiveMainActivity> open(String roomId) {
        // Counted before the launch so that sockets from earlier rooms are not taken for this one;
        // with 2 stale sockets, connected waits for exactly 3.
        others = backend().channelCount(roomId);
        ActivityController<LiveMainActivity> room = RoomSupport.launch(roomId);
        // Waits for two things: the socket, and the send entry showing its placeholder text, so
        // the room's views have finished their setup as well.
        waitFor(() -> connected(roomId) && text(room.get(), R.id.tv_send_message).equals("说点什么吧"));
        return room;
    }

    /** True when this test's room has its one channel open on the server. */
    static boolean connected(String roomId) {
        // Uses equality rather than greater-than, so a second socket from this room also fails the
        // check.
        return backend().channelCount(roomId) == others + 1;
    }

    /** Leaves the room, signs out and clears the channel token so the next test starts clean. */
    static void close(ActivityController<LiveMainActivity> room, String roomId) {
        RoomSupport.closeAll();
        // Resets the qualifiers so that a test which rotated does not start the next test in
        // landscape.
        RuntimeEnvironment.setQualifiers("port");
    }

    /** Runs the main looper for ms of its clock (queued drains, animations, marquee frames). */
    static void run(long ms) {
        // Tasks posted for later than ms stay queued for a later run.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Rotates to landscape (the manifest lets the Activity handle it itself). */
    static void landscape(ActivityController<LiveMainActivity> room) {
        // The leading plus adds landscape to the current qualifiers, and configurationChange
        // delivers the new configuration to the running Activity instead of recreating it.
        RuntimeEnvironment.setQualifiers("+land");
        room.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        run(100);
    }

    static void portrait(ActivityController<LiveMainActivity> room) {
        // Without a leading plus, the qualifier string replaces the previous qualifiers rather
        // than adding to them.
        RuntimeEnvironment.setQualifiers("port");
        room.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        run(100);
    }

    static String text(Activity a, int id) {
        // Throws if id is not a TextView in a, and the cast fails if the view is of another type.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews under v, each in brackets. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // true limits the output to TextViews that are shown, meaning the view and all of its
        // ancestors are visible and attached.
        collect(v, sb, true);
        return sb.toString();
    }

    /** Every line of the chat list (scrolled out of view too), each bound the way the list binds it. */
    @SuppressWarnings("unchecked")
    static String chatLines(Activity a) {
        RecyclerView list = a.findViewById(R.id.rv_chat_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        // With no adapter the loop never runs, and the result is an empty string.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every position instead of reading the
            // RecyclerView's children, so lines scrolled out of view, which have no attached view,
            // are still read.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            collect(holder.itemView, sb, false);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb, boolean shownOnly) {
        if (v instanceof TextView && (!shownOnly || v.isShown())) {
            // Text is appended in depth-first order, so a row holding "a" and then "b" gives
            // "[a][b]".
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb, shownOnly);
            }
        }
    }

    static Map<String, String> ext(String... kv) {
        Map<String, String> map = new HashMap<>();
        // Arguments are read as key, value pairs, so ext("a", "1", "b", "2") gives {a=1, b=2}; an
        // odd count throws on the last key, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** Types the comment in the dialog of the entry shown (the chat tab's, or the landscape bar's) and sends it. */
    static void comment(Activity a, String text) {
        View chatTab = a.findViewById(R.id.tv_add_comment);
        (chatTab.isShown() ? chatTab : a.findViewById(R.id.tv_send_message)).performClick();
        // Gives the click time to show the dialog, because getLatestDialog returns the most recent
        // dialog and that must be the one this click opened.
        run(100);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.info_send_et)).setText(text);
        settle(550); // past the send button's 500 ms double-tap guard
        d.findViewById(R.id.info_send_btn).performClick();
    }

    /** Waits until the chat list (page 0 of the room) shows a line containing part. */
    static void waitForLine(Activity a, String part) {
        waitFor(() -> {
            // Each poll advances the looper 100 ms so that queued messages reach the list before
            // the lines are rebuilt.
            run(100);
            return chatLines(a).contains(part);
        });
    }
}
