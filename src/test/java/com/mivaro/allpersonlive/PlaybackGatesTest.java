/*
 * Checks the gates before playback. Room 1001 plays on Wi-Fi inside the region with the status
 * overlay hidden, and stops at the no-rights status outside it. With no network, the room shows
 * the no-network view until a retry after the network returns. Region and network are set before
 * the room opens so the gates see them, and reset clears them after each test.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static com.mivaro.allpersonlive.PlayerTestSupport.network;
import static com.mivaro.allpersonlive.PlayerTestSupport.open;
import static com.mivaro.allpersonlive.PlayerTestSupport.region;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.carrier.PlayerStatusView;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;
import com.mivaro.sports.modulepublic.widget.NoDataView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: PlayerLogicHelper.doPlay's gates (network, region, paid match, mobile data), then the player SDK plays. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackGatesTest {

    @After
    public void tearDown() {
        PlayerTestSupport.reset();
    }

    @Test
    public void playsWhenTheGatesPass() {
        region(true);
        network(ConnectivityManager.TYPE_WIFI);
        LiveMainActivity activity = open("1001");
        final SnSLiveVideoView video = activity.findViewById(R.id.ssv_video);
        waitFor(video::isPlaying);
        // The status query and the pull-stream query both carry 500101 for room 1001.
        assertEquals("500101", backend().lastRequest("/sdk/v1/queryLiveRoomStatus.do").get("roomId"));
        assertEquals("500101", backend().lastRequest("/sdk/v1/queryPullStream.do").get("roomId"));
        // While the video plays, the status overlay is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.plv_status).getVisibility());
    }

    @Test
    public void refusedOutsideTheRegion() {
        region(false);
        network(ConnectivityManager.TYPE_WIFI);
        LiveMainActivity activity = open("1001");
        final PlayerStatusView status = activity.findViewById(R.id.plv_status);
        // Outside the region, the status shows the no-rights state with its regional tip, and
        // nothing plays.
        waitFor(() -> status.getCurrentStatus() == PlayerStatusView.s_NO_AUTHORIZITION);
        assertTrue(((TextView) status.findViewById(R.id.tv_error_tip)).getText().toString().startsWith("您所在的地区暂无播放版权"));
        assertFalse(((SnSLiveVideoView) activity.findViewById(R.id.ssv_video)).isPlaying());
    }

    @Test
    public void offlineRoomRetriesWhenOnline() {
        // network(-1) leaves the room offline, as the no-network view below shows.
        network(-1);
        LiveMainActivity activity = open("1001");
        NoDataView noNet = activity.findViewById(R.id.ndv_nonet);
        // Checked at once, with no waiting.
        assertEquals(View.VISIBLE, noNet.getVisibility());

        // Region and Wi-Fi are set only after opening; the retry button must pick them up.
        region(true);
        network(ConnectivityManager.TYPE_WIFI);
        noNet.getRefrushBtn().performClick();
        final SnSLiveVideoView video = activity.findViewById(R.id.ssv_video);
        waitFor(video::isPlaying);
        assertEquals(View.GONE, noNet.getVisibility());
    }
}
