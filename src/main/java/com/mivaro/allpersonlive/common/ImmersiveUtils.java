/*
 * Switches a window between hidden and shown system bars. hideSystemUi hides the navigation bar at
 * once and installs a listener that, on each system UI visibility change in landscape, reapplies a
 * full fullscreen flag set when the current flags differ. showSystemUi clears the window's
 * fullscreen flag and resets the decor view to SYSTEM_UI_FLAG_VISIBLE, leaving in place any
 * listener hideSystemUi installed.
 */
package com.mivaro.allpersonlive.common;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersiveUtils {

    /**
     * 隐藏导航条
     *
     * @param window
     */
    public static void hideSystemUi(final Window window) {
        if (window != null) {
            final View decorView = window.getDecorView();
            // Only the navigation bar is hidden here, and the fuller flag set is applied later by
            // the listener.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (decorView != null) {
                        Resources rc = decorView.getContext().getResources();
                        // In portrait the listener returns at once, so bars the user brings back
                        // stay visible.
                        if (rc.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            return;
                        }
                        int newVis = decorView.getSystemUiVisibility();
                        //首先判断版本是不是大于等于19版本
                        int uiFlag;
                        // From KitKat on, IMMERSIVE_STICKY lets bars swiped into view hide again
                        // by themselves, and older versions use LOW_PROFILE instead because the
                        // immersive flags only exist from that version.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                            //还可以设置其他的SystemUi状态量，等等的，总之这些状态量的使用可通过系统的View的setSystemUiVisibility方法设置。
                            uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        } else {
                            uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        }
                        // Writes only when the flags differ, so a value already in place is not
                        // set again.
                        if (uiFlag != newVis) {
                            decorView.setSystemUiVisibility(uiFlag);
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示导航条
     *
     * @param window
     */
    public static void showSystemUi(Window window) {
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            // Masks out only FLAG_FULLSCREEN, keeping every other window flag as it was.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attr);
            if (window.getAttributes().flags == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(option);
        }
    }

}
