/*
 * Describes the room header request, which has no parameters. Each instance only supplies the
 * host, the header action path and LiveTopItemResult as the response type.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.LiveTopItemResult;

/**
 * 查询房间topBar接口信息
 */

public class LiveTopParam extends JGetParams {

    @Override
    public String getAction() {
        return "/room/header.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveTopItemResult.class;
    }
}
