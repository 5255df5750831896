/*
 * Checks the other-rooms list in room 1001. LiveRoomFragment is filled from two backend requests,
 * one for rooms of the same match and one for the other live rooms, and shows up to two cards per
 * row. The first test reads titles and pay badges from the laid-out cards, then follows a tap
 * through the exit request, the next activity and its entry request. The second test checks that
 * loading more asks again only for the other live rooms. cards and titles force a layout before
 * every read, and closeAll runs after each test.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.RoomSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.fragment.LiveRoomFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 29: the other-rooms tab lists the rooms of the same match first, then the other live rooms (paid ones badged), and moves to one. */
@RunWith(RobolectricTestRunner.class)
public class OtherRoomsTest {

    @After
    public void leave() {
        RoomSupport.closeAll();
    }

    @Test
    public void matchRoomsComeFirstAndATapOpensTheRoom() {
        LiveMainActivity room = RoomSupport.open("1001");
        final RecyclerView list = RoomSupport.fragment(room, LiveRoomFragment.class, 0).getView().findViewById(R.id.rv_live_room);
        // The list fills asynchronously, so until polls until both expected cards are shown.
        until(() -> titles(list).size() >= 2);

        // 1003 shows the same match (9001); 1002 is another live match; 1004 is closed and 1001 is this room
        assertEquals(Arrays.asList("孙解说陪你看中超", "钱解说英超付费直播"), titles(list));
        // Both requests must name this room, since each list is built around it.
        assertEquals("1001", backend().lastRequest("/room/recommend/match.htm").get("roomId"));
        assertEquals("1001", backend().lastRequest("/room/recommend.htm").get("roomId"));

        // cards come in display order: the same-match room first, then the other live room.
        View free = cards(list).get(0), paid = cards(list).get(1);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_need_pay).getVisibility()); // 1002's match is paid
        assertEquals(View.GONE, free.findViewById(R.id.tv_need_pay).getVisibility());

        free.performClick(); // enters 1003 and leaves this room
        // The shadow records the started intent without running it, so the test starts the next
        // room itself with RoomSupport.enter.
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(room.isFinishing());
        // Leaving must report room 1001 out; the null check covers the time before any exit
        // request exists.
        until(() -> backend().lastRequest("/room/out.htm") != null && "1001".equals(backend().lastRequest("/room/out.htm").get("roomId")));
        RoomSupport.enter(next);
        // The entered activity must report room 1003 in.
        until(() -> "1003".equals(backend().lastRequest("/room/in.htm").get("roomId")));
    }

    /** Loading more asks again for the other live rooms only; the same match's rooms are asked for on a pull-down. */
    @Test
    public void loadMoreDoesNotAskForTheMatchRoomsAgain() {
        LiveMainActivity room = RoomSupport.open("1001");
        LiveRoomFragment rooms = RoomSupport.fragment(room, LiveRoomFragment.class, 0);
        final RecyclerView list = rooms.getView().findViewById(R.id.rv_live_room);
        until(() -> titles(list).size() >= 2);
        // The test treats a different map object from lastRequest as a new request, so these
        // references are compared with != and assertSame below.
        final Map<String, String> others = backend().lastRequest("/room/recommend.htm");
        Map<String, String> match = backend().lastRequest("/room/recommend/match.htm");

        rooms.onPullUpToRefresh((PtrClassicFrameLayout) rooms.getView().findViewById(R.id.pull_lo)); // as the list's end does
        until(() -> backend().lastRequest("/room/recommend.htm") != others);
        // Gives a late same-match request 300 ms to appear before asserting that none was made.
        LiveTestSupport.settle(300);
        assertSame(match, backend().lastRequest("/room/recommend/match.htm"));
    }

    /** The shown room cards of the rows, laid out at full height. */
    private static List<View> cards(RecyclerView list) {
        // Measures and lays the list out 4000 px tall at its current width, so the RecyclerView
        // binds more rows than fit on screen; otherwise only cards laid out earlier would be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 4000);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row holds slots item1 and item2; a slot that is missing or not shown is
            // skipped.
            for (int item : new int[]{R.id.item1, R.id.item2}) {
                View card = list.getChildAt(i).findViewById(item);
                if (card != null && card.isShown()) {
                    cards.add(card);
                }
            }
        }
        return cards;
    }

    /**
     * Goes through cards, so each call lays the list out again and reads the latest adapter data.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View card : cards(list)) {
            titles.add(((TextView) card.findViewById(R.id.tv_room_title)).getText().toString());
        }
        return titles;
    }
}
