/*
 * Describes the request that checks a user's operate permission in a room. It is built from a room
 * id and a user id and answered as RoomOperateAuthResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.RoomOperateAuthResult;

/**
 * 获取用户是否为操作权限
 *
 */

public class RoomOperateAuthParam extends JGetParams {

    public RoomOperateAuthParam(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    /**
     * Private and without getters, unlike the public ids in RoomKickParam, so they stay fixed once
     * the constructor runs.
     */
    private String roomId;
    private String userId;

    @Override
    public String getAction() {
        return "/room/operateAuth.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return RoomOperateAuthResult.class;
    }
}
