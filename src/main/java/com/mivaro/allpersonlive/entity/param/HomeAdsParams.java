/*
 * Describes the home advert request. It carries no fields, so an instance only names the host, the
 * common settings action path and HomeAdsResult as its response type.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.HomeAdsResult;

/**
 * 首页广告请求类
 *
 */

public class HomeAdsParams extends JGetParams {

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/common/setting.htm";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return HomeAdsResult.class;
    }
}
