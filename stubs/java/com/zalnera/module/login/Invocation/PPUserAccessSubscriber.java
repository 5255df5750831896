package com.zalnera.module.login.Invocation;

/**
 * Stand-in for the host app's sign-in: told of log-ins and log-outs (see PPUserAccessObserver).
 */
public interface PPUserAccessSubscriber {
    void onLoginSuccess();

    void onLogout();
}
