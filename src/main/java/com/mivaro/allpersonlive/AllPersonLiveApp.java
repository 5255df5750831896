/*
 * Process-wide setup: stores the base context in a static field, triggers a reload of all gifts
 * through a gift list dialog's presenter, and sends errors that reach RxJava's global handler to
 * printStackTrace.
 */
package com.mivaro.allpersonlive;

import android.app.Application;
import android.content.Context;

import com.mivaro.allpersonlive.gift.dialog.giftlist.GiftListDialog;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class AllPersonLiveApp extends Application {

    private static Context appContext;

    public static final String TAG = AllPersonLiveApp.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getBaseContext();
        GiftListDialog.newInstance().getPresenter().reloadAllGifts();

        // Print errors that reach RxJava's global handler instead of crashing
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                logError(throwable);
            }

            private void logError(Throwable err) throws Exception {
                err.printStackTrace();
            }
        });
    }

    /**
     * Returns null until onCreate has run; after that it returns the base context captured there
     * for the rest of the process.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
