// Stub: the maker's common module, holder of the application context (the app's AllPersonLiveApp context).
package com.mivaro.sports.modulepublic.common;

import android.content.Context;

import com.mivaro.allpersonlive.AllPersonLiveApp;

public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AllPersonLiveApp.getAppContext();
    }
}
