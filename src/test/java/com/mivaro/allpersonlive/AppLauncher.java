/*
 * Launch harness. start resolves the package's MAIN/LAUNCHER activity, builds it under Robolectric
 * and runs the main looper for about three seconds while the backend answers. a_texts walks the
 * decor view with collect and prints each visible, non-empty TextView with its screen position;
 * b_screenshot draws the same root into an ARGB bitmap under native graphics and writes it as a
 * PNG. NAME_ASCENDING fixes the order, so the texts are printed before the screenshot is
 * attempted.
 */
package com.mivaro.allpersonlive;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test (no "Test" in its name, so plain `mvn test` skips it): starts the app's MAIN/LAUNCHER
 * activity under Robolectric against the backend replacement on loopback, prints the texts visible on its screen
 * (default graphics), then starts it again with native graphics and saves target/screenshots/launch.png (an Arm
 * machine may lack the native library: the texts are printed all the same).
 * Run: mvn -q test -Dtest=AppLauncher   (or: mvn -q -Prun test).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w360dp-h720dp") // a phone's screen: the home page's hot rooms show below its header
public class AppLauncher {

    @Test
    public void a_texts() throws Exception {
        Activity activity = start();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // The printed size is in pixels, so it depends on the screen density as well as on the
        // w360dp-h720dp qualifier.
        System.out.println("== " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight()
                + " px) visible texts:");
        for (String t : texts) {
            System.out.println("  " + t);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void b_screenshot() throws Exception {
        View root = start().getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on start having laid out
        // the root view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/launch.png");
        // mkdirs creates target/screenshots when it is missing and does nothing when it already
        // exists.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    /** Starts the MAIN/LAUNCHER activity (the backend replacement is up: TestLiveApp) and lets its loads arrive. */
    private static Activity start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertFalse("no MAIN/LAUNCHER activity in the manifest", found.isEmpty());
        // The first match is used; if the manifest declared several, the order from
        // queryIntentActivities would decide which one starts.
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setClassName makes the intent explicit and points it at the resolved activity.
        main.setClassName(found.get(0).activityInfo.packageName, name);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Thirty rounds of a 100 ms real sleep plus 100 ms of looper time. The sleep lets backend
        // answers arrive on other threads, and idling runs what they posted and any delayed tasks
        // that fall due.
        for (int i = 0; i < 30; i++) { // let time pass (posted delays run) and the loads from the server arrive
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        return activity;
    }

    private static void collect(View v, List<String> out) {
        // isShown is false if this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            Rect r = new Rect();
            // getGlobalVisibleRect returns false when the view is clipped entirely off screen, so
            // only texts actually on screen are listed, each with its top-left corner.
            if (text != null && text.length() > 0 && v.getGlobalVisibleRect(r)) {
                out.add(v.getClass().getSimpleName() + " @" + r.left + "," + r.top + ": " + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
