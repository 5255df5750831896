/*
 * Describes the request that fetches a user's role type in one room. Only the room id is carried,
 * and the reply is RoomRoleTypeResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.RoomRoleTypeResult;

/**
 * 判断用户的类型身份
 *
 */

public class RoomRoleTypeParam extends JGetParams {

    public RoomRoleTypeParam(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Public and mutable; unlike RoomOperateAuthParam, no user id is carried.
     */
    public String roomId;

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/room/roleType.htm";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return RoomRoleTypeResult.class;
    }
}
