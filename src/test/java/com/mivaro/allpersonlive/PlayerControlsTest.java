/*
 * Checks the player controls on a room that is already playing: the play/pause button, audio focus
 * loss and gain, activity pause and resume, a tap toggling the control bar, and upward swipes in
 * landscape. A swipe on the right half sets volume and one on the left half sets brightness.
 * playRoom launches room 1001 on Wi-Fi inside the region and waits for playback before each test.
 * touch sends synthetic events straight to the video view.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static com.mivaro.allpersonlive.PlayerTestSupport.network;
import static com.mivaro.allpersonlive.PlayerTestSupport.region;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 11: play/pause, audio focus, background and back, tap to show/hide the controls, swipes for volume and brightness. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    private ActivityController<LiveMainActivity> controller;
    private LiveMainActivity activity;
    private SnSLiveVideoView video;

    @Before
    public void playRoom() {
        region(true);
        network(ConnectivityManager.TYPE_WIFI);
        controller = PlayerTestSupport.launch("1001");
        activity = controller.get();
        video = activity.findViewById(R.id.ssv_video);
        // Every test starts from playing, so each pause check sees a real change.
        waitFor(video::isPlaying);
    }

    @After
    public void tearDown() {
        PlayerTestSupport.reset();
    }

    @Test
    public void pauseResumeFocusAndBackground() {
        activity.findViewById(R.id.iv_playorpause).performClick();
        // Both flags are required: the video must be not playing and also in the pausing state.
        waitFor(() -> !video.isPlaying() && video.isPausing());
        activity.findViewById(R.id.iv_playorpause).performClick();
        waitFor(video::isPlaying);

        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The listener the player gave with its last focus request; calling it directly stands in
        // for another app taking focus and giving it back.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(am).getLastAudioFocusRequest().listener;
        // The player must have asked for transient focus.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(am).getLastAudioFocusRequest().durationHint);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitFor(video::isPausing);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitFor(video::isPlaying);

        // Pausing the activity must pause the video, and resuming it must play again.
        controller.pause();
        waitFor(video::isPausing);
        controller.resume();
        waitFor(video::isPlaying);
    }

    @Test
    public void tapTogglesControlsAndSwipesSetVolumeAndBrightness() {
        View controls = activity.findViewById(R.id.rl_controller);
        assertEquals(View.VISIBLE, controls.getVisibility());
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        // A tap is a down and an up at the same point; the looper clock is then moved on 800 ms,
        // so work the tap posts with a delay can run before the bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.GONE, controls.getVisibility());
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        // The second tap, which shows the bar again, is checked after a shorter 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, controls.getVisibility());

        RuntimeEnvironment.setQualifiers("+land");
        // Swipes are tested in landscape, after the configuration change has been delivered.
        controller.configurationChange();
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Width read after the change: 3/4 of it lies in the right half and 1/8 in the left.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        swipe(width * 3 / 4); // right half: volume
        // One upward swipe from y 300 to 20 must raise the music stream to its maximum volume.
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
        swipe(width / 8); // left half: brightness
        // Window brightness must reach 1.0, the top of its range, within 0.001.
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // After the finger lifts, the volume/brightness bar hides again.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_audio_bright_set).getVisibility());
    }

    /** An upward swipe over the video, checking the volume/brightness bar while the finger is down. */
    private void swipe(int x) {
        touch(MotionEvent.ACTION_DOWN, x, 300);
        touch(MotionEvent.ACTION_MOVE, x, 150);
        touch(MotionEvent.ACTION_MOVE, x, 20);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_audio_bright_set).getVisibility());
        touch(MotionEvent.ACTION_UP, x, 20);
    }

    /**
     * Each event gets its own down time and event time, both now, with meta state 0; events of one
     * gesture do not share a down time.
     */
    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        video.dispatchTouchEvent(event);
        // The event is returned to the pool after dispatch, so it must not be used again.
        event.recycle();
    }
}
