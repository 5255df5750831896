/*
 * Describes the request that kicks a user out of a room, built from a room id and a user id.
 * MatchSwitchParam also declares its reply type, RoomKickResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.RoomKickResult;

/**
 * 将用户踢出房间参数
 *
 */

public class RoomKickParam extends JGetParams {

    /**
     * Both ids are stored as given, with no null or empty check.
     */
    public RoomKickParam(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    /**
     * 房间id
     */
    public String roomId;

    /**
     * 用于操作用户id
     */
    public String userId;

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/room/kick.htm";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return RoomKickResult.class;
    }
}
