/*
 * Tests the room's rank tab. It checks the day ranking (offset 0) and the seven-day ranking
 * (offset -7) against the backend's own rank data, and checks that a room without gifts shows the
 * empty message. RoomSupport gives access to the two RankFragment instances, and assertPodium
 * compares up to three names, the visibility of the third place and the first place's amount. A
 * further test checks that CircleBorderTransformation gives different cache ids for different ring
 * colours and for no ring.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.RoomSupport.text;
import static com.mivaro.allpersonlive.RoomSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.allpersonlive.common.CircleBorderTransformation;
import com.mivaro.allpersonlive.common.TextFormatter;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.fragment.RankFragment;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 28: the room's rank tab lists the gift spenders of today and of seven days from /room/propPayTop.htm. */
@RunWith(RobolectricTestRunner.class)
public class RankListTest {

    @After
    public void leave() {
        RoomSupport.closeAll();
    }

    /**
     * Index i in this array shows the i-th entry of the ranking, so it covers the top three
     * places.
     */
    private static final int[] NAMES = {R.id.tvName1, R.id.tvName2, R.id.tvName3};

    @Test
    public void dayAndWeekRanksShowTheTopSpenders() {
        LiveMainActivity room = RoomSupport.open("1001");
        final View day = RoomSupport.fragment(room, RankFragment.class, 0).getView();
        final View week = RoomSupport.fragment(room, RankFragment.class, 1).getView();
        // The two tabs load on their own, so the wait lasts until each one shows a first name.
        until(() -> !TextUtils.isEmpty(text(day, R.id.tvName1)) && !TextUtils.isEmpty(text(week, R.id.tvName1)));

        // the seed has two spenders today and three (one of them 3 days ago) in seven days
        assertPodium(day, backend().ranks("1001", 0));
        // With the seed's three spenders in seven days, the third place is VISIBLE here, while the
        // day ranking with two spenders leaves it INVISIBLE.
        assertPodium(week, backend().ranks("1001", -7));
    }

    @Test
    public void roomWithoutGiftsShowsTheEmptyRank() {
        LiveMainActivity room = RoomSupport.open("1003");
        final View day = RoomSupport.fragment(room, RankFragment.class, 0).getView();
        final View week = RoomSupport.fragment(room, RankFragment.class, 1).getView();
        // Room 1003 has no gifts in the seed, so both tabs must show the empty text instead of a
        // podium.
        until(() -> RoomSupport.shows(day, "还没有人给主播送过礼物") && RoomSupport.shows(week, "还没有人给主播送过礼物"));
    }

    /** The podium rings of other colours, and an avatar without a ring, are cached under keys of their own. */
    @Test
    public void podiumRingsAreCachedApart() {
        Context c = RuntimeEnvironment.getApplication();
        // Same width, different colour: the ids must differ, or a cache keyed by getId() would
        // hand one ring to another avatar.
        String gold = new CircleBorderTransformation(c, 1.5f, Color.YELLOW).getId();
        assertNotEquals(gold, new CircleBorderTransformation(c, 1.5f, Color.GRAY).getId());
        assertNotEquals(gold, new CircleBorderTransformation(c).getId());
    }

    /**
     * Needs at least one entry, because ranks.get(0) is read without a check. For example, with
     * two entries it compares names 1 and 2, expects rl_rank3 INVISIBLE, and expects tvRank1 to
     * show formatCount of the first payGold.
     */
    private static void assertPodium(View list, List<Map<String, Object>> ranks) {
        for (int i = 0; i < Math.min(3, ranks.size()); i++) {
            assertEquals(ranks.get(i).get("nickname"), text(list, NAMES[i]));
        }
        assertEquals(ranks.size() > 2 ? View.VISIBLE : View.INVISIBLE, list.findViewById(R.id.rl_rank3).getVisibility());
        assertEquals(TextFormatter.formatCount(list.getContext(), (String) ranks.get(0).get("payGold")), text(list, R.id.tvRank1));
    }
}
