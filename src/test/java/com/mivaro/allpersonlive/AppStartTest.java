/*
 * Tests of application start. One empties GiftCache, runs the application's onCreate again and
 * waits for the gift list from the backend, then checks that an Rx error without a consumer does
 * not reach the thread's uncaught-exception handler. The other resolves the launcher activity and
 * checks that recreating it keeps exactly one home fragment.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.manager.GiftCache;
import com.mivaro.allpersonlive.logic.fragment.LiveMainInfoFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 35: the app's start (AllPersonLiveApp.onCreate) and the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startFillsTheGiftCacheAndKeepsStrayRxErrorsFromCrashing() {
        // Emptying the cache first makes the wait below show that onCreate refills it, rather than
        // finding gifts from an earlier load.
        GiftCache.getInstance().setGifts(new SparseArray<Gifts>());
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> GiftCache.getInstance().getGifts().size() > 0);
        SparseArray<Gifts> gifts = GiftCache.getInstance().getGifts();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < gifts.size(); i++) {
            ids.add(gifts.keyAt(i));
        }
        // Only the keys are compared; SparseArray keeps its keys sorted, so the string reads [1,
        // 2, 3] whatever order the gifts arrived in.
        assertEquals("the server's gifts on sale (id 4 is withdrawn)", "[1, 2, 3]", ids.toString());

        final List<Throwable> crashed = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.currentThread().getUncaughtExceptionHandler();
        // The handler is swapped only around the subscribe and is restored in finally, so a
        // failure cannot leave the runner's handler replaced.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashed.add(e));
        try {
            Observable.error(new IOException("no one listens")).subscribe(); // no error consumer
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(old);
        }
        // RxJava routes an error with no consumer to its plugin error handler, and without one to
        // the thread's uncaught-exception handler. An empty list therefore depends on a handler
        // having been set during start.
        assertTrue(crashed.isEmpty());
    }

    @Test
    public void launcherShowsTheHomePageOnce() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(LauncherActivity.class.getName(), found.get(0).activityInfo.name);

        ActivityController<LauncherActivity> c = Robolectric.buildActivity(LauncherActivity.class, main).setup();
        c.recreate(); // restored from saved state: the fragment is restored, not added again
        List<Fragment> shown = c.get().getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof LiveMainInfoFragment);
        // Takes the activity through its remaining lifecycle so it is released before the next
        // test.
        c.pause().stop().destroy();
    }
}
