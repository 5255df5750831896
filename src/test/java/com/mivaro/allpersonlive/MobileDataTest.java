/*
 * Checks the mobile-data gate. On a mobile network, room 1001 stops at the carrier prompt without
 * playing; continuing plays the 流畅 stream, sets AppState active, and lets room 1003 play with no
 * prompt. A second test checks that NetworkUtils classes a mobile network by its extra info,
 * without opening a room. reset runs before and after each test, so the login and the earlier
 * answer are cleared.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static com.mivaro.allpersonlive.PlayerTestSupport.network;
import static com.mivaro.allpersonlive.PlayerTestSupport.open;
import static com.mivaro.allpersonlive.PlayerTestSupport.region;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.mivaro.allpersonlive.common.AppState;
import com.mivaro.allpersonlive.common.NetworkUtils;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.carrier.PlayerStatusView;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: on mobile data the player asks first (no carrier plan is ordered); "流畅播放" plays the 流畅 stream and is kept. */
@RunWith(RobolectricTestRunner.class)
public class MobileDataTest {

    @Before
    public void startClean() {
        PlayerTestSupport.reset(); // logged out, mobile data not yet allowed
    }

    @After
    public void tearDown() {
        PlayerTestSupport.reset();
    }

    @Test
    public void promptsOnMobileDataThenContinues() {
        region(true);
        network(ConnectivityManager.TYPE_MOBILE);
        LiveMainActivity activity = open("1001");
        PlayerStatusView status = activity.findViewById(R.id.plv_status);
        // The prompt shows while the video stays idle; the texts checked are the warning and the
        // hourly size of the 流畅 option.
        waitFor(() -> status.getCurrentStatus() == PlayerStatusView.s_CARRIER_4G);
        assertEquals("继续播放将消耗流量", ((TextView) status.findViewById(R.id.tv_carrier_player_content)).getText().toString());
        assertEquals("每小时约175M", ((TextView) status.findViewById(R.id.tv_carrier_player_btn1_size)).getText().toString());
        SnSLiveVideoView video = activity.findViewById(R.id.ssv_video);
        assertFalse(video.isPlaying());

        // Continuing is the 流畅 choice, so the quality label reads 流畅 afterwards.
        status.findViewById(R.id.ll_carrier_player_continue_play).performClick();
        waitFor(video::isPlaying);
        assertEquals("流畅", ((TextView) activity.findViewById(R.id.tv_select_legibility)).getText().toString());
        // AppState must report active once the choice is made.
        assertTrue(AppState.getInstance().isActive());

        // Still on mobile data, room 1003 must play without stopping at the prompt; reset in
        // tearDown clears the answer for the next test.
        SnSLiveVideoView next = open("1003").findViewById(R.id.ssv_video); // asked once per process
        waitFor(next::isPlaying);
    }

    /** Mobile data over the China Mobile WAP APN is told apart as a WAP link. */
    @Test
    public void wapApnIsAWapLink() {
        // No region is set here: only the network classification is read, and no room is opened.
        network(ConnectivityManager.TYPE_MOBILE);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The extra info is set on the active network's info, which belongs to the mobile network
        // configured above.
        shadowOf(cm.getActiveNetworkInfo()).setExtraInfo("cmwap");
        assertEquals(NetworkUtils.NET_KIND_WAP, NetworkUtils.getNetworkKind(RuntimeEnvironment.getApplication()));
    }
}
