/*
 * Describes a request that applies or lifts a deny on a user in a room. The undo flag chooses the
 * direction, duration can optionally be set, and the reply is RoomDenyResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.RoomDenyResult;

/**
 * 解禁or禁用功能接口
 *
 */

public class RoomDenyParam extends JGetParams {

    public RoomDenyParam(String roomId, String userId, boolean undo, int duration) {
        this.roomId = roomId;
        this.userId = userId;
        this.undo = undo;
        this.duration = duration;
    }

    /**
     * Leaves duration at the int default of 0, so for example RoomDenyParam(r, u, true) yields
     * undo true and duration 0.
     */
    public RoomDenyParam(String roomId, String userId, boolean undo) {
        this.roomId = roomId;
        this.userId = userId;
        this.undo = undo;
    }

    /**
     * 房间id
     */
    public String roomId;

    /**
     * 用于操作用户id
     */
    public String userId;

    /**
     * true表示解禁 false 表示禁用
     */
    public boolean undo;

    /**
     * Public and mutable; only the four-argument constructor sets it.
     */
    public int duration;

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/room/deny.htm";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return RoomDenyResult.class;
    }
}
