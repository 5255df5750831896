/*
 * Describes the end-live request. It has no fields, so no room id is set here, and the reply is
 * RoomLiveEndResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.RoomLiveEndResult;

/**
 * 结束直播接口
 *
 */

public class RoomLiveEndParam extends JGetParams {


    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/room/end.htm";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return RoomLiveEndResult.class;
    }
}
