/*
 * Describes the hot room request, which has no parameters of its own. The response is parsed as
 * LiveRoomListResult, the same type the room search and recommend requests use.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.LiveRoomListResult;

/**
 * 房间热度接口参数
 *
 */

public class HotLiveParam extends JGetParams {
    @Override
    public String getAction() {
        return "/room/hot.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveRoomListResult.class;
    }

}
