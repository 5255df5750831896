/*
 * Opens live rooms the way the app does, tears them down again, and finds fragments and texts in
 * view trees. launch starts LiveMainActivity from a plain host activity and passes the captured
 * intent to enter. enter builds the room while the backend holds its replies and records the room
 * in OPEN. closeAll, meant for @After, uses those records to wait until each room's channels are
 * back to their earlier count before signing out. until moves the main looper's clock on every
 * poll, so the app's delayed work runs while a condition is awaited.
 */
package com.mivaro.allpersonlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.selterel.msg.MsgConfig;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared by the room-extras tests: a room opened the way the app opens it, and waits that let the app's timers run. */
final class RoomSupport {

    /** The rooms opened: room id and the channel sockets the server had open to it before. */
    private static final Map<ActivityController<LiveMainActivity>, Object[]> OPEN = new LinkedHashMap<>();

    private RoomSupport() {
    }

    /** LiveMainActivity.launch from an Activity, then the started intent built into the room. */
    static LiveMainActivity open(String roomId) {
        return launch(roomId).get();
    }

    static ActivityController<LiveMainActivity> launch(String roomId) {
        // A fully set-up host activity, so LiveMainActivity.launch can start the room from an
        // Activity and the shadow records the intent instead of starting anything.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveMainActivity.launch(host, roomId);
        // getNextStartedActivity takes the intent that launch just started, so it has to be read
        // right after launch.
        return enter(shadowOf(host).getNextStartedActivity());
    }

    /** The room of a started intent built and entered; closeAll leaves it. */
    static ActivityController<LiveMainActivity> enter(Intent started) {
        // The room id comes from the roomId extra and is the key closeAll later uses to wait on
        // the room's channel.
        String roomId = started.getStringExtra("roomId");
        // Sockets open before entering; closeAll waits until the count is back down to this
        // number.
        int sockets = LiveTestSupport.backend().channelCount(roomId);
        ActivityController<LiveMainActivity> room;
        LiveTestSupport.backend().hold(true); // the room's first frame builds its pages before /room/in.htm answers
        // The finally block releases the hold even if setup throws, so later requests in the test
        // are not left held.
        try {
            room = Robolectric.buildActivity(LiveMainActivity.class, started).setup();
            // 20 ms of main-looper time while replies are still held lets that first frame build
            // its pages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } finally {
            LiveTestSupport.backend().hold(false);
        }
        // Recorded only after a successful build; OPEN is a LinkedHashMap, so rooms are closed in
        // the order they were entered.
        OPEN.put(room, new Object[]{roomId, sockets});
        return room;
    }

    /** For @After: leaves and destroys the rooms opened (their channels close), signs out, drops the IM token. */
    static void closeAll() {
        for (Map.Entry<ActivityController<LiveMainActivity>, Object[]> room : OPEN.entrySet()) {
            // Rooms a test already destroyed are skipped here, but their socket counts are still
            // awaited below.
            if (!room.getKey().get().isDestroyed()) {
                // The room is left explicitly with exitRoom before the lifecycle is run down to
                // destroy.
                room.getKey().get().exitRoom();
                room.getKey().pause().stop().destroy();
            }
        }
        // A second pass after every room is torn down, so waiting on one room's channel does not
        // delay the teardown of the others.
        for (Map.Entry<ActivityController<LiveMainActivity>, Object[]> room : OPEN.entrySet()) {
            LiveTestSupport.waitFor(() -> LiveTestSupport.backend().channelCount((String) room.getValue()[0]) <= (Integer) room.getValue()[1]);
        }
        // Cleared so the static map does not carry controllers into the next test.
        OPEN.clear();
        logout();
        // After signing out, the message config's token is set to null as well.
        MsgConfig.instance().config("token", null);
    }

    /** Like LiveTestSupport.waitFor, but the main looper's clock moves on too (postDelayed work runs). */
    static void until(Callable<Boolean> condition) {
        LiveTestSupport.waitFor(() -> {
            // Each poll moves the main looper on 50 ms, so postDelayed tasks become due while the
            // condition is awaited.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** The first fragment of the given class in the activity's fragment tree. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls, int index) {
        // index counts matches in find's walk order: 0 returns the first instance of cls, 1 the
        // second.
        return find(activity.getSupportFragmentManager().getFragments(), cls, new int[]{index});
    }

    /**
     * Depth-first: each fragment is tested before its children, and only added fragments are
     * descended into. The shared int[] is decremented on every match across the whole recursion,
     * so with index 1 the first match anywhere is skipped and the second is returned.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> list, Class<T> cls, int[] index) {
        for (Fragment f : list) {
            if (cls.isInstance(f) && index[0]-- == 0) {
                return cls.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls, index) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // findViewById gives null when the id is not in the tree, and text then returns null
        // rather than throwing.
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** True when a shown TextView under root has exactly this text. */
    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The shown TextView under root with exactly this text, or null. */
    static TextView find(View root, String text) {
        // A root that is not shown hides its whole subtree, so nothing under it is searched.
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        TextView found = null;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            // The loop stops at the first child whose subtree holds a match, so the earliest match
            // in child order wins.
            for (int i = 0; i < group.getChildCount() && found == null; i++) {
                found = find(group.getChildAt(i), text);
            }
        }
        return found;
    }

    private static void logout() {
        if (PPUserAccessManager.isLogin()) {
            PPUserAccessManager.logout();
        }
    }
}
