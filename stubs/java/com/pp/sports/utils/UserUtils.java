// Stub: the maker's sports utils, the signed-in user's id (its name in the sign-in module), "" when signed out.
package com.pp.sports.utils;

import com.zalnera.module.login.Invocation.PPUserAccessManager;

public class UserUtils {

    public static String getUserId() {
        return PPUserAccessManager.isLogin() ? PPUserAccessManager.getUser().getName() : "";
    }
}
