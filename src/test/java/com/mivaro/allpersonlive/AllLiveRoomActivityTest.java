/*
 * Robolectric tests of the room list screen against the test backend. One waits for the first page
 * of four rooms, checks the titles, anchors, the single paid badge and the page parameters sent,
 * then taps a row and checks that the room screen is started with that room's id. The other starts
 * offline, checks the network-error view, then goes online and reloads through its retry button.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.ListTestSupport.allowTap;
import static com.mivaro.allpersonlive.ListTestSupport.network;
import static com.mivaro.allpersonlive.ListTestSupport.rowTexts;
import static com.mivaro.allpersonlive.ListTestSupport.shownNoData;
import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mivaro.allpersonlive.logic.activity.AllLiveRoomActivity;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.sports.modulepublic.widget.NoDataView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 2: all live rooms, page by page from /room/search.htm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AllLiveRoomActivityTest {

    @Test
    public void listsTheFirstPageAndOpensARoom() {
        AllLiveRoomActivity a = Robolectric.buildActivity(AllLiveRoomActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_room_list);
        // Rows arrive asynchronously from the backend, so the test polls until all four are bound
        // before reading them.
        waitFor(() -> rowTexts(list, R.id.tv_room_title).size() == 4);
        assertEquals(Arrays.asList("赵解说中超直播间", "钱解说英超付费直播", "孙解说陪你看中超", "李解说CBA"),
                rowTexts(list, R.id.tv_room_title));
        assertEquals(Arrays.asList("赵解说", "钱解说", "孙解说", "李解说"), rowTexts(list, R.id.tv_anchor_name));
        assertEquals(Arrays.asList("付费"), rowTexts(list, R.id.tv_need_pay)); // only 1002's match is paid
        // lastRequest gives the parameters of the most recent call to that path, so this checks
        // that the first page was asked for with a page size of 20.
        Map<String, String> sent = backend().lastRequest("/room/search.htm");
        assertEquals("1", sent.get("pageNo"));
        assertEquals("20", sent.get("pageSize"));

        allowTap();
        // Index 3 is the fourth row, the room with id 1004.
        list.getChildAt(3).performClick();
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveMainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1004", room.getStringExtra("roomId"));
    }

    @Test
    public void offlineShowsNetworkErrorAndReloadFillsTheFirstPage() {
        network(false);
        AllLiveRoomActivity a = Robolectric.buildActivity(AllLiveRoomActivity.class).setup().get();
        NoDataView none = shownNoData(a.getWindow().getDecorView());
        assertEquals("网络不给力，请检查网络设置", none.getNoDataTv().getText().toString());

        network(true);
        // The retry button is pressed only after network(true); pressed while still offline, the
        // reload would fail again.
        none.getRefrushBtn().performClick();
        RecyclerView list = a.findViewById(R.id.rv_room_list);
        waitFor(() -> rowTexts(list, R.id.tv_room_title).size() == 4);
        // shownNoData returning null means the error view has gone once the rows are shown.
        assertNull(shownNoData(a.getWindow().getDecorView()));
        assertEquals("1", backend().lastRequest("/room/search.htm").get("pageNo"));
    }
}
