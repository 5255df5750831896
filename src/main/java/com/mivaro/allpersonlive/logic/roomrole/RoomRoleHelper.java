/*
 * Looks up the current user's role in a live room, checking a role cached per room and user name
 * before asking the server. A logged-out user gets an immediate failure. A cached non-empty role
 * is returned in a new RoleTypeBean. Otherwise LiveApi.queryRoomRole fetches the role, and the
 * result is cached before it is passed on.
 */
package com.mivaro.allpersonlive.logic.roomrole;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.allpersonlive.common.LivePreferences;
import com.mivaro.allpersonlive.common.LoginHelper;
import com.mivaro.allpersonlive.entity.result.RoomRoleTypeResult.RoleTypeBean;
import com.mivaro.allpersonlive.logic.callback.LiveApi;
import com.mivaro.allpersonlive.logic.callback.ResultCallback;

/**
 * description：角色类型辅助类
 */

public class RoomRoleHelper {

    /**
     * 请求roleType
     *
     * @param context
     * @param roomId
     * @param callback
     */
    public static void requestRoleType(final Context context, final String roomId, final ResultCallback<RoleTypeBean> callback) {
        if (!LoginHelper.isLoggedIn()) {
            if (callback != null) {
                callback.onFail(new Throwable("账号未登录"));
            }
            return;
        }
        final String userName = PPUserAccessManager.getUser().getName();
        // An empty or missing cached role falls through to the server query.
        String roleType = LivePreferences.getRoleType(roomId, userName, context);
        if (!TextUtils.isEmpty(roleType)) {
            RoleTypeBean roleTypeBean = new RoleTypeBean();
            roleTypeBean.roleType = roleType;
            if (callback != null) {
                callback.onSuccess(roleTypeBean);
            }
        } else {
            LiveApi.queryRoomRole(roomId, new ResultCallback<RoleTypeBean>() {
                @Override
                public void onSuccess(RoleTypeBean roleTypeBean) {
                    onRoleTypeResult(roleTypeBean);
                }

                @Override
                public void onFail(Throwable e) {
                    callback.onFail(e);
                }

                public void onRoleTypeResult(RoleTypeBean roleTypeBean) {
                    // A null result is not cached but is still passed to the callback, so the next
                    // call asks the server again.
                    if (roleTypeBean != null) {
                        LivePreferences.saveRoleType(context, roomId, userName, roleTypeBean.roleType);
                    }
                    callback.onSuccess(roleTypeBean);
                }
            });
        }
    }

    public interface StringCallback {
        void onResult(String data);
    }

}
