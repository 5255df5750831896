/*
 * Describes the gift policy request for a room. It takes the same platform and room id pair as
 * AllGiftConfigParam but returns RoomPolicyResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.RoomPolicyResult;

/**
 * 根据请求获取房间礼物策略
 */

public class GiftRoomPolicyParam extends JGetParams {
    private int roomId;

    /**
     * The constructor always overwrites this default, so a null platform argument ends up stored
     * as null.
     */
    private String platform = "";

    public GiftRoomPolicyParam(String platform, int roomId) {
        this.platform = platform;
        this.roomId = roomId;
    }

    @Override
    public String getAction() {
        return "/gift/policy.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return RoomPolicyResult.class;
    }
}
