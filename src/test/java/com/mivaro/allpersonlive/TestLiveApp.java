package com.mivaro.allpersonlive;

import backend.LiveBackend;

/** The app as tests run it: the backend replacement is up on loopback before the app's first request. */
public class TestLiveApp extends AllPersonLiveApp {

    @Override
    public void onCreate() {
        LiveBackend.start();
        super.onCreate();
    }
}
