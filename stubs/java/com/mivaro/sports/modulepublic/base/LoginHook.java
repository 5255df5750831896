package com.mivaro.sports.modulepublic.base;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.PPUser;

/**
 * Stand-in for the host app's login page: startLogin signs in the one local user (name
 * "localuser", nickname "Local User", token "local-token") and calls the listener's onSuccess.
 */
public class LoginHook {
    public static final String LOCAL_USER_NAME = "localuser";
    public static final String LOCAL_USER_NICKNAME = "Local User";
    public static final String LOCAL_USER_TOKEN = "local-token";

    public static void startLogin(LoginListener listener) {
        PPUserAccessManager.login(new PPUser(LOCAL_USER_NAME, LOCAL_USER_NICKNAME, ""), LOCAL_USER_TOKEN);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static class LoginListener {
        public void onSuccess() {
        }

        public void onFail() {
        }
    }
}
