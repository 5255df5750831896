/*
 * Checks login state and runs the login flow for callers. On success, login runs the caller's
 * callback and then posts an EmptyValue on the RxBus so subscribers can react; on failure it runs
 * the super handler and then the callback. openGoldTaskPage ignores rapid repeat clicks and then
 * either starts login or opens the task page route.
 */
package com.mivaro.allpersonlive.common;

import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.pp.sports.utils.ClickUtils;
import com.mivaro.allpersonlive.logic.values.EmptyValue;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.mivaro.sports.modulepublic.utils.RouterUtils;

public class LoginHelper {

    public static boolean isLoggedIn() {

        return PPUserAccessManager.isLogin();
    }


    /**
     * 登录回调
     */
    public interface LoginCallback {
        /**
         * 成功回调
         */
        void onSuccess();

        /**
         * 失败回调
         */
        void onFail();
    }

    /**
     * 跳转登录页
     *
     * @param callback 登录回调
     */
    public static void login(final LoginCallback callback) {
        LoginHook.startLogin(new LoginHook.LoginListener() {
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess();

                EmptyValue event = new EmptyValue();
                // Posted after the callback, so the caller's success code runs before bus
                // subscribers see the event.
                RxBus.get().post(event);
            }

            @Override
            public void onFail() {
                super.onFail();
                if (callback != null)
                    callback.onFail();
            }

        });
    }


    // 已登录时打开金币任务页，未登录时先登录
    public static void openGoldTaskPage(Context context) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!LoginHelper.isLoggedIn()) {
            // No callback is passed, so after a successful login the task page is not opened; only
            // the bus event fires.
            LoginHelper.login(null);
        } else {
            RouterUtils.openUrl("pptvsports://page/my/goldtask", context, "native", false);
        }
    }

}
