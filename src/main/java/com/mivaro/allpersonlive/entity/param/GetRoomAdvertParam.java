/*
 * Describes the room advert settings request for one room id. As the import shows, its result type
 * RoomAdvertResult lives in the entity package rather than in entity.result.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.RoomAdvertResult;

/**
 * 获取直播间广告设置参数
 *
 */

public class GetRoomAdvertParam extends JGetParams {

    public GetRoomAdvertParam(String roomId) {
        this.roomId = roomId;
    }

    /**
     * A null room id is stored as is; no check is made.
     */
    public String roomId;

    @Override
    public String getAction() {
        return "/room/adsetting.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return RoomAdvertResult.class;
    }
}
