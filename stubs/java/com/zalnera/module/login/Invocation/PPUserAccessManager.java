package com.zalnera.module.login.Invocation;

import com.zalnera.module.login.inter.SyncRemoteCallback;
import com.zalnera.module.login.model.PPUser;

/**
 * Stand-in for the host app's sign-in: a local account. It starts logged out; login (from
 * LoginHook.startLogin) signs a user in, logout signs out, and both tell PPUserAccessObserver's
 * subscribers. Logged out, getUser() is a user with empty fields and the token is empty.
 */
public class PPUserAccessManager {
    private static final PPUser NOBODY = new PPUser("", "", "");
    private static volatile PPUser sUser;
    private static volatile String sToken = "";

    public static boolean isLogin() {
        return sUser != null;
    }

    public static PPUser getUser() {
        PPUser user = sUser;
        return user != null ? user : NOBODY;
    }

    public static Access getAccess() {
        return new Access(isLogin() ? sToken : "");
    }

    /** The local account holds the whole profile, so a sync succeeds whenever a user is in. */
    public static void syncRemoteUserAvatar(SyncRemoteCallback callback) {
        if (isLogin()) {
            callback.syncSuccess();
        } else {
            callback.syncFail(new IllegalStateException("not logged in"));
        }
    }

    public static void login(PPUser user, String token) {
        sToken = token;
        sUser = user;
        PPUserAccessObserver.notifyLogin();
    }

    public static void logout() {
        sUser = null;
        sToken = "";
        PPUserAccessObserver.notifyLogout();
    }

    /** The signed-in user's access token. */
    public static class Access {
        private final String token;

        Access(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
