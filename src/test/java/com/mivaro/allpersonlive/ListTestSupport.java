/*
 * Test helpers shared by the home-page and list tests. They move the main looper's clock forward,
 * switch the shadow connectivity between connected mobile and none, pull a view down with touch
 * events, reset the app's static double-tap guard by reflection, and read texts and no-data views
 * from view trees. The helpers work on the main looper and on static state, so their effects last
 * until a test changes them back.
 */
package com.mivaro.allpersonlive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.sports.modulepublic.widget.NoDataView;
import com.pp.sports.utils.ClickUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared by the home and list tests: time passing, network on/off, a finger's pull, the tap guard, row texts. */
final class ListTestSupport {

    private ListTestSupport() {
    }

    /** Lets time pass on the main looper as on a device (posted delays such as the lists' first load run). */
    static void pass(long millis) {
        // Moves the clock forward by the given time and runs every task that falls due, including
        // delayed ones such as the lists' first load at 150 ms.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as offline. Otherwise it sees a connected
        // mobile network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A finger pulling the view down from its top and letting go. */
    static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves at y = 40, 100, …, 460 (eight steps of 60), each timed y ms after the down, so the
        // drag covers 450 px in under half a second.
        for (int y = 40; y <= 460; y += 60) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lets go at the final depth, so the layout decides whether to refresh from how far it was
        // pulled.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 460, 0));
    }

    /** The app drops a second tap within 0.5-2 s (ClickUtils, a static guard): tests tap at test speed. */
    static void allowTap() {
        try {
            Field f = ClickUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            // lastClickTime is static, so null is the instance. Setting it to 0 makes the next tap
            // look far apart from any earlier one.
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The no-data view shown in the tree, or null. */
    static NoDataView shownNoData(View v) {
        if (v instanceof NoDataView) {
            // The search does not go into a NoDataView's own children, and it returns null for a
            // hidden one.
            return v.isShown() ? (NoDataView) v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NoDataView found = shownNoData(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Texts of the text views in the tree. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Every TextView counts, hidden ones too, and the search does not go inside a TextView
        // subclass's children.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Texts of the views with this id in the list's laid-out rows, in order. */
    static List<String> rowTexts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only the rows the RecyclerView has laid out are children, so rows scrolled out of view
        // are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // Rows without the id, such as a header, add nothing, and neither do rows whose view
            // with that id is hidden.
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }
}
