package com.zalnera.module.login;

import android.content.Context;

/**
 * Stand-in for the host app's login module: getContext() is the application context (the running
 * Application, taken from the framework since no host hands one over).
 */
public class LoginModule {
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
