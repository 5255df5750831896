/*
 * Used as the application class in tests: it resets shared state before the app's own onCreate
 * runs.
 */
package com.mivaro.allpersonlive;

import com.pp.sports.utils.ClickUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.robolectric.util.ReflectionHelpers;

import backend.LiveBackend;

/**
 * The app as tests run it, as if newly started: the backend replacement is up on loopback, back in its seed
 * state, before the app's first request, nobody is signed in and no tap is remembered (Robolectric makes a new app for every test).
 */
public class TestLiveApp extends AllPersonLiveApp {

    @Override
    public void onCreate() {
        // Started and reset before super.onCreate, so the app's first request finds the backend
        // ready.
        LiveBackend.start().reset();
        if (PPUserAccessManager.isLogin()) {
            PPUserAccessManager.logout();
        }
        // Both ClickUtils timestamps go back to 0, so a static click guard left by an earlier test
        // does not swallow the first taps.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastDoubleClickTime", 0L);
        super.onCreate();
    }
}
