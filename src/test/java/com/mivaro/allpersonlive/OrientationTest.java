/*
 * Covers orientation from three sides: the full-screen button and the back press with the layouts
 * each orientation shows, the accelerometer driving auto-rotate and its local broadcast, and
 * OrientationListener's callbacks on their own. The first test checks each requested orientation
 * first, then sets the qualifiers and sends the configuration change itself, so the layout is read
 * in the new orientation. reset runs after each test.
 */
package com.mivaro.allpersonlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.orientation.AutoRotateManager;
import com.mivaro.allpersonlive.logic.orientation.OrientationListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Job 12: full screen and back, the landscape layout, and the sensor's auto-rotate with its ORIENT_CHANGE broadcast. */
@RunWith(RobolectricTestRunner.class)
public class OrientationTest {

    @After
    public void tearDown() {
        PlayerTestSupport.reset();
    }

    @Test
    public void fullScreenLandscapeLayoutAndBack() {
        // launch gives back the controller, which is needed to send configuration changes later;
        // open gives only the activity.
        ActivityController<LiveMainActivity> controller = PlayerTestSupport.launch("1001");
        LiveMainActivity activity = controller.get();
        activity.findViewById(R.id.iv_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // In landscape the player container must fill the whole height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.findViewById(R.id.rl_player).getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_danmu).getVisibility());
        View landscapeBar = activity.findViewById(R.id.rl_landscape_controller);
        assertEquals(View.VISIBLE, landscapeBar.getVisibility());
        assertEquals(View.VISIBLE, landscapeBar.findViewById(R.id.iv_back_exit_fullscreen).getVisibility());

        activity.onBackPressed(); // in landscape: back to portrait, stay in the room
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Back in portrait, the danmu row hides again and the portrait back button shows.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_danmu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_back_with_controller_nogone).getVisibility());
    }

    @Test
    public void sensorTurnsToLandscapeAndBroadcasts() {
        Context app = RuntimeEnvironment.getApplication();
        // Auto-rotate is switched on in system settings before the room opens, so it is already on
        // when the activity starts.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer with the shadow SensorManager; sendSensorEventToListeners
        // reaches only listeners registered for this sensor.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Records the orientation extra of each ORIENT_CHANGE broadcast, or -1 when the extra is
        // absent.
        final List<Integer> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getIntExtra("orientation", -1));
            }
        }, new IntentFilter(AutoRotateManager.ACTION_ORIENT_CHANGE));

        // The receiver is registered before the room opens, so no broadcast can be missed.
        LiveMainActivity activity = PlayerTestSupport.open("1001");
        // gravity along -x of the device: turned onto its right side (270 degrees)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0f, 0f}).build());
        // LocalBroadcastManager delivers through the main looper, so it is idled before counting
        // broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Exactly one broadcast: a single sensor event must give a single change.
        assertEquals(1, broadcasts.size());
        // The broadcast carries the same ActivityInfo constant as the requested orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, (int) broadcasts.get(0));
    }

    /** The orientation listener names the turn it sees: held upright on a landscape screen is portrait, turned sideways on a portrait one is landscape. */
    @Test
    public void orientationListenerNamesTheTurn() {
        // Holds the callbacks in the order they fire.
        final List<String> turns = new ArrayList<>();
        OrientationListener listener = new OrientationListener(RuntimeEnvironment.getApplication());
        listener.setCallback(new OrientationListener.OrientationCallback() {
            @Override
            public void onLandscape() {
                turns.add("landscape");
            }

            @Override
            public void onPortrait() {
                turns.add("portrait");
            }
        });
        RuntimeEnvironment.setQualifiers("+land");
        // Each qualifier change is paired with setLandscape, so the listener's own idea of the
        // current orientation agrees with the resources.
        listener.setLandscape(true);
        // 0 degrees is upright; on a landscape screen that counts as a turn to portrait.
        listener.onOrientationChanged(0);
        RuntimeEnvironment.setQualifiers("+port");
        listener.setLandscape(false);
        // 270 degrees is on its side; on a portrait screen that counts as a turn to landscape.
        listener.onOrientationChanged(270);
        // Exactly these two callbacks, in this order; an extra or repeated callback fails the
        // test.
        assertEquals(Arrays.asList("portrait", "landscape"), turns);
    }
}
