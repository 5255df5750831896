/*
 * Describes the request that fetches an IM token. It holds no fields, so every instance is
 * identical and only fixes the host, the action path and IMTokenResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.IMTokenResult;

/**
 * 获取IM token参数
 *
 */

public class IMTokenParam extends JGetParams {


    @Override
    public String getAction() {
        return "/common/getIMToken.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return IMTokenResult.class;
    }
}
