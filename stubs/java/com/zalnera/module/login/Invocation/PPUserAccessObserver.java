package com.zalnera.module.login.Invocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's sign-in: the subscribers that PPUserAccessManager tells of each
 * log-in and log-out.
 */
public class PPUserAccessObserver {
    private static final List<PPUserAccessSubscriber> SUBSCRIBERS = new CopyOnWriteArrayList<PPUserAccessSubscriber>();

    public static void subscribe(PPUserAccessSubscriber subscriber) {
        if (subscriber != null && !SUBSCRIBERS.contains(subscriber)) {
            SUBSCRIBERS.add(subscriber);
        }
    }

    public static void unSubscribe(PPUserAccessSubscriber subscriber) {
        SUBSCRIBERS.remove(subscriber);
    }

    static void notifyLogin() {
        for (PPUserAccessSubscriber s : SUBSCRIBERS) {
            s.onLoginSuccess();
        }
    }

    static void notifyLogout() {
        for (PPUserAccessSubscriber s : SUBSCRIBERS) {
            s.onLogout();
        }
    }
}
