/*
 * Describes the room init request. It extends JPostParams rather than JGetParams, has no fields,
 * and reuses EnterRoomResult, so its response has the enter-room shape.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.EnterRoomResult;

/**
 * 直播间初始化参数
 *
 */

public class InitRoomParam extends JPostParams {



    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/room/init.htm";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return EnterRoomResult.class;
    }
}
