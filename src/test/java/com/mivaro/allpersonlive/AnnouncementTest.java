/*
 * Robolectric tests of announcements in a live room. Each test opens room 1001 through
 * ChatRoomScreen, pushes announcement frames through the test backend, and reads the marquee's
 * text by reflection and the bar's visibility. leave closes the room after every test, so each
 * test starts from a fresh room.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.ChatRoomScreen.ext;
import static com.mivaro.allpersonlive.ChatRoomScreen.landscape;
import static com.mivaro.allpersonlive.ChatRoomScreen.run;
import static com.mivaro.allpersonlive.ChatRoomScreen.waitForLine;
import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Job 17: announcements (A10/A11) scroll in a marquee bar over the video in landscape (queueAnnounce, MarqueeView). */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    private ActivityController<LiveMainActivity> room;

    @After
    public void leave() {
        ChatRoomScreen.close(room, "1001");
    }

    private static String marquee(LiveMainActivity a) {
        // The text is read from the view's field named content by reflection, so renaming that
        // field breaks these tests.
        return ReflectionHelpers.getField(a.findViewById(R.id.view_marquee), "content");
    }

    private static int bar(LiveMainActivity a) {
        return a.findViewById(R.id.rl_announce).getVisibility();
    }

    /** In landscape an announcement scrolls across the bar, is listed in the chat, and the bar folds away after it. */
    @Test
    public void announcementScrollsThenBarFolds() {
        room = ChatRoomScreen.open("1001");
        LiveMainActivity a = room.get();
        // The rotation comes before the push, because only announcements arriving in landscape go
        // to the bar.
        landscape(room);
        backend().push("1001", "A10", "", ext("content", "今晚有加时赛"));
        waitFor(() -> "今晚有加时赛".equals(marquee(a)) && bar(a) == View.VISIBLE);
        waitForLine(a, "系统公告：今晚有加时赛");
        // Advances time by 20 seconds, enough for the scroll to finish and the bar to fold.
        run(20000);
        assertEquals(View.INVISIBLE, bar(a));
    }

    /** Announcements queue one after another; in portrait or after a rotation none is shown in the bar. */
    @Test
    public void announcementsQueueOnlyInLandscape() {
        room = ChatRoomScreen.open("1001");
        LiveMainActivity a = room.get();
        backend().push("1001", "A11", "", ext("content", "竖屏公告"));
        waitForLine(a, "系统公告：竖屏公告");
        assertEquals("", marquee(a));

        landscape(room);
        backend().push("1001", "A11", "", ext("content", "第一条"));
        backend().push("1001", "A11", "", ext("content", "第二条"));
        waitFor(() -> "第一条".equals(marquee(a)));
        // run(100) inside the condition advances time on every poll, so the first scroll can
        // finish and the queued second one can start.
        waitFor(() -> {
            run(100);
            return "第二条".equals(marquee(a));
        });
        assertEquals(View.VISIBLE, bar(a));

        ChatRoomScreen.portrait(room);
        assertEquals(View.INVISIBLE, bar(a));
    }
}
