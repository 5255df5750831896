/*
 * Turns device-tilt readings into requested screen orientations for one activity, honouring the
 * system auto-rotate setting and an app-level lock. A content observer keeps autoRotateEnabled in
 * step with the accelerometer-rotation setting. An orientation listener filters out small
 * movements and maps each reading to one of four orientations. When that orientation differs from
 * the activity's current request, the listener applies it and announces it through a local
 * broadcast. Listening begins with start, and stop releases both the sensor and the observer.
 */
package com.mivaro.allpersonlive.logic.orientation;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

public class AutoRotateManager {

    private static final String TAG = "OrientationSensor";
    public static final String ACTION_ORIENT_CHANGE = "com.mivaro.allpersonlive.player.ORIENT_CHANGE";

    private static AutoRotateManager instance;
    private final OrientationEventListener orientationListener;
    private final ContentObserver rotationObserver;
    private final Uri rotationUri;
    private boolean autoRotateEnabled = true; // system auto rotate
    private boolean locked;
    private boolean skipNextRotation = false;
    private WeakReference<Activity> activityRef;

    private int lastOrientation = -1;

    /**
     * The first context passed creates the shared instance; later calls return that instance
     * whatever context they pass.
     */
    public static synchronized AutoRotateManager getInstance(Context context) {
        if (instance == null) {
            instance = new AutoRotateManager(context);
        }
        return instance;
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. The activity is held
     * weakly, and new Handler() binds the observer's callbacks to the calling thread's Looper, so
     * construction must happen on a thread that has one.
     */
    public AutoRotateManager(Context context) {
        Activity activity = (Activity) context;
        appContext = activity.getApplicationContext();
        activityRef = new WeakReference<>(activity);
        rotationUri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        rotationObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                refreshAutoRotate();
            }
        };

        // Reads the setting once, so autoRotateEnabled is correct before start registers the
        // observer.
        refreshAutoRotate();

        orientationListener = new OrientationEventListener(activityRef.get()) {
            @Override
            public void onOrientationChanged(int orientation) {
                final Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // ignore changes smaller than 15 degrees
                if (lastOrientation == -1 || (Math.abs(360 - Math.abs(orientation - lastOrientation)) >= 15
                        && Math.abs(orientation - lastOrientation) >= 15)) {
                    // A reading is accepted only if it is at least 15 degrees from the last
                    // accepted one, measured both directly and across the wrap at 360. After 350,
                    // a reading of 5 gives 345 and 15 and is accepted; after 355, a reading of 5
                    // gives 350 and 10 and is dropped. Readings are recorded even while locked.
                    lastOrientation = orientation;
                } else {
                    return;
                }
                // An unknown reading of -1 that passes the filter above is stored first, which
                // restores the initial value of lastOrientation, so the next reading is always
                // accepted.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                if (!locked && autoRotateEnabled) {
                    int targetOrientation;
                    // Readings from 10 to 350 count only inside a band around 90, 180 or 270 (81
                    // to 99, 171 to 189 and 261 to 279). For example, 90 gives reverse landscape,
                    // 180 reverse portrait, 270 landscape, and 100 is ignored. Readings below 10
                    // or above 350 give portrait.
                    if (orientation <= 350 && orientation >= 10) {
                        if (orientation > 80 && orientation < 100) {
                            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        } else if (orientation > 170 && orientation < 190) {
                            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        } else if (orientation > 260 && orientation < 280) {
                            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        } else {
                            return;
                        }
                    } else {
                        targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }

                    // A pending skip swallows the next reading that maps to an orientation, even
                    // one equal to the current request.
                    if (skipNextRotation) {
                        skipNextRotation = false;
                        return;
                    }
                    // Only a real change is requested and broadcast, and the new value is carried
                    // in the orientation extra.
                    if (targetOrientation != activity.getRequestedOrientation()) {
                        Log.d(TAG, "onOrientationChanged: orientation : " + targetOrientation);
                        activity.setRequestedOrientation(targetOrientation);
                        Intent intent = new Intent(ACTION_ORIENT_CHANGE);
                        intent.putExtra("orientation", targetOrientation);
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                    }
                }
            }
        };
    }

    public void start() {
        orientationListener.enable();
        registerObserver();
        // Refreshing after registering picks up any setting change made while the manager was
        // stopped.
        refreshAutoRotate();
    }

    public void stop() {
        orientationListener.disable();
        unregisterObserver();
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * While locked, readings are still filtered and recorded but never change the requested
     * orientation.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void skipNextRotation() {
        skipNextRotation = true;
    }

    private Context appContext;
    /**
     * Guards registerObserver and unregisterObserver, so repeated start or stop calls neither
     * register the observer twice nor unregister it when it is not registered.
     */
    private boolean observing = false;

    private void registerObserver() {
        if (!observing) {
            observing = true;
            ContentResolver resolver = appContext.getContentResolver();
            resolver.registerContentObserver(rotationUri, false, rotationObserver);
        }
    }

    private void unregisterObserver() {
        if (observing) {
            observing = false;
            ContentResolver resolver = appContext.getContentResolver();
            resolver.unregisterContentObserver(rotationObserver);
        }
    }

    /**
     * A failed read keeps the previous value, which starts as true.
     */
    private void refreshAutoRotate() {
        try {
            autoRotateEnabled = 1 == Settings.System.getInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
