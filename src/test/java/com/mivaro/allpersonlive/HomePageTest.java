/*
 * Drives the launcher's home page against the test backend: the top room, the carousel, the
 * advert, the hot-room grid and the links from them. launch builds the activity and then lets 200
 * ms pass, because the page starts its first load 150 ms after it is built. tap clears the app's
 * double-tap guard before each click and returns the activity the click started, so one intent is
 * used up per tap. The controller is kept in a field so leave can stop the page and close the top
 * room's channel after each test.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.ListTestSupport.allowTap;
import static com.mivaro.allpersonlive.ListTestSupport.network;
import static com.mivaro.allpersonlive.ListTestSupport.pass;
import static com.mivaro.allpersonlive.ListTestSupport.pull;
import static com.mivaro.allpersonlive.ListTestSupport.rowTexts;
import static com.mivaro.allpersonlive.ListTestSupport.shownNoData;
import static com.mivaro.allpersonlive.ListTestSupport.texts;
import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;
import com.mivaro.allpersonlive.logic.activity.AllLiveRoomActivity;
import com.mivaro.allpersonlive.logic.activity.AllMatchesActivity;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.sports.modulepublic.widget.NoDataView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 1: the home page (LiveMainInfoFragment in the launcher). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomePageTest {

    /**
     * Stays null in a test that destroys the page itself, so leave does not destroy it a second
     * time.
     */
    private ActivityController<LauncherActivity> home;

    @After
    public void leave() {
        if (home != null) {
            home.pause().stop().destroy(); // closes the top room's message channel
        }
    }

    private LauncherActivity launch() {
        home = Robolectric.buildActivity(LauncherActivity.class).setup();
        pass(200); // the first load starts 150 ms after the page is built
        return home.get();
    }

    private static String text(LauncherActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent tap(LauncherActivity a, View v) {
        allowTap();
        v.performClick();
        // Robolectric hands out started intents one at a time, so each tap gets only the intent
        // its own click started.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTopRoomCarouselAdvertAndHotRoomsAndLinksOn() {
        LauncherActivity a = launch();
        RecyclerView grid = a.findViewById(R.id.rv_live_main_info);
        // The top room, the grid, the recommend block and the advert all load separately, and the
        // test waits for all of them to be shown.
        waitFor(() -> rowTexts(grid, R.id.tv_room_title).size() == 3 && text(a, R.id.room_name).length() > 0
                && a.findViewById(R.id.layout_recommend).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.iv_ad).getVisibility() == View.VISIBLE);

        assertEquals("赵解说中超直播间", text(a, R.id.room_name));
        assertEquals("3200", text(a, R.id.room_people_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_recommend).getVisibility());
        assertTrue(texts(a.findViewById(R.id.item_head_banner)).contains("中超第10轮"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_ad).getVisibility());
        assertEquals(Arrays.asList("赵解说中超直播间", "钱解说英超付费直播", "孙解说陪你看中超"), rowTexts(grid, R.id.tv_room_title));
        // rowTexts skips hidden views, so a single entry means the paid label shows on one row
        // only.
        assertEquals(Arrays.asList("付费"), rowTexts(grid, R.id.tv_need_pay)); // only 1002's match is paid

        Intent top = tap(a, a.findViewById(R.id.live_top_layout));
        assertEquals(LiveMainActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("1001", top.getStringExtra("roomId"));
        Intent room = tap(a, grid.getChildAt(2)); // row 0 is the header, row 2 the second room
        assertEquals("1002", room.getStringExtra("roomId"));
        assertEquals(AllMatchesActivity.class.getName(), tap(a, a.findViewById(R.id.layout_go_all_match)).getComponent().getClassName());
        assertEquals(AllLiveRoomActivity.class.getName(),
                tap(a, a.findViewById(R.id.layout_navi_all_room_showall)).getComponent().getClassName());
    }

    @Test
    public void topRoomPreviewPlaysOnWifiInChina() {
        // Wi-Fi plus the China region are the conditions under which the top room's preview starts
        // by itself.
        PlayerTestSupport.network(ConnectivityManager.TYPE_WIFI);
        PlayerTestSupport.region(true);
        LauncherActivity a = launch();
        SnSLiveVideoView video = a.findViewById(R.id.ssv_video);
        waitFor(video::isPlaying);
        // The pay check for the top room has to come before playback, and this shows it asked
        // about room 1001.
        assertEquals("1001", backend().lastRequest("/match/whether/pay.htm").get("roomId"));
        assertEquals(View.GONE, a.findViewById(R.id.icon_play).getVisibility());
    }

    @Test
    public void pullDownReloadsTheHotRooms() {
        LauncherActivity a = launch();
        RecyclerView grid = a.findViewById(R.id.rv_live_main_info);
        PtrFrameLayout pullLayout = a.findViewById(R.id.pull_lo);
        waitFor(() -> rowTexts(grid, R.id.tv_room_title).size() == 3 && !pullLayout.isRefreshing());
        // Waits for the first load's refresh header to go away, so that the pull below starts a
        // new refresh.
        pass(500); // the refresh header slides back
        // The backend is shared by other tests, so room 1003 is put back live in finally even when
        // an assert fails.
        backend().setLive("1003", false);
        try {
            pull(a.findViewById(R.id.pull_lo));
            waitFor(() -> rowTexts(grid, R.id.tv_room_title).size() == 2);
            assertEquals(Arrays.asList("赵解说中超直播间", "钱解说英超付费直播"), rowTexts(grid, R.id.tv_room_title));
        } finally {
            backend().setLive("1003", true);
        }
    }

    @Test
    public void offlineShowsNetworkErrorAndItsButtonLoadsThePage() {
        network(false);
        // Built without launch() so that the page's first load finds no network.
        home = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity a = home.get();
        RecyclerView grid = a.findViewById(R.id.rv_live_main_info);
        pass(200);
        NoDataView none = shownNoData(a.findViewById(R.id.pull_lo));
        assertEquals("网络不给力，请检查网络设置", none.getNoDataTv().getText().toString());
        // The grid is taken out of the layout and the no-data view takes its place, so a null
        // parent shows it is gone.
        assertNull(grid.getParent());

        network(true);
        allowTap();
        // The retry button must put the grid back and load three rows now that the network is on.
        none.getRefrushBtn().performClick();
        pass(200);
        waitFor(() -> grid.getParent() != null && rowTexts(grid, R.id.tv_room_title).size() == 3);
        // Once the retry works, the no-data view is itself removed from the layout.
        assertNull(none.getParent());
    }

    @Test
    public void leavingWhileThePageLoadsIsQuiet() {
        launch(); // the four loads are under way
        // Destroys the page while its loads are still running. The test passes as long as nothing
        // throws when their late results arrive.
        home.pause().stop().destroy();
        home = null;
        // Nulling the field above keeps leave from destroying the controller again, and settle
        // lets the late results arrive.
        settle(500); // their results reach a page that is gone
    }
}
