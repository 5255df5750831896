/*
 * Tests the player overlay that the room shows over the video. Each test starts from a room that
 * is already playing on WiFi with the China region set, which is done in playRoom. The loading
 * test holds the backend's lock so that a refresh stays unanswered while the main looper runs. The
 * failure test takes the network away, broadcasts the change, and then taps the error view to
 * retry. Rooms are closed after each test through PlayerTestSupport.reset().
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static com.mivaro.allpersonlive.PlayerTestSupport.network;
import static com.mivaro.allpersonlive.PlayerTestSupport.open;
import static com.mivaro.allpersonlive.PlayerTestSupport.region;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.carrier.PlayerStatusView;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 10: the player overlays. Loading while the stream is fetched; load failure (network lost) and its tap to retry.
 * The others are checked where they arise: no rights (PlaybackGatesTest), not started (LiveRoomEnterTest),
 * unpaid (MatchPayTest), mobile data (MobileDataTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerStatusTest {

    private LiveMainActivity activity;
    private SnSLiveVideoView video;

    /**
     * Runs before each test, so every test begins with the video playing and the status view in
     * its normal state.
     */
    @Before
    public void playRoom() {
        region(true);
        network(ConnectivityManager.TYPE_WIFI);
        activity = open("1001");
        video = activity.findViewById(R.id.ssv_video);
        waitFor(video::isPlaying);
    }

    @After
    public void tearDown() {
        PlayerTestSupport.reset();
    }

    @Test
    public void loadingShowsUntilTheStreamStarts() {
        View loading = activity.findViewById(R.id.plbsv_loading);
        // While this thread holds the backend's monitor, the new stream request cannot be
        // answered; 300 ms of main-looper time passes and the loading view must already be
        // showing.
        synchronized (backend()) { // the server answers the new stream request only after this block
            activity.findViewById(R.id.iv_refresh).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(View.VISIBLE, loading.getVisibility());
        }
        // Leaving the block lets the server answer, so the stream starts and the loading view has
        // to be gone again.
        waitFor(video::isPlaying);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void networkLossShowsFailureAndTapRetries() {
        // -1 marks both networks disconnected and sets no active network; the broadcast is what
        // lets the room notice, and the 1 s idle lets its receiver run.
        network(-1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PlayerStatusView status = activity.findViewById(R.id.plv_status);
        assertEquals(PlayerStatusView.s_LOADI_FAILUR, status.getCurrentStatus());
        // The exact text is checked, so changing the tip string in the layout or resources breaks
        // this test.
        assertEquals("加载失败，请点击屏幕重试", ((TextView) status.findViewById(R.id.tv_error_tip)).getText().toString());
        assertFalse(video.isPlaying());

        // WiFi has to come back before the tap; otherwise the retry would find no network and show
        // the failure view again.
        network(ConnectivityManager.TYPE_WIFI);
        status.findViewById(R.id.rl_player_errorview).performClick();
        waitFor(video::isPlaying);
        assertEquals(View.GONE, status.getVisibility());
    }
}
