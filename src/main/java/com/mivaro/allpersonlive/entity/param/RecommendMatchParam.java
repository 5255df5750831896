/*
 * Describes the recommended match list request. It has no fields and shares AllMatchResult with
 * AllMatchParam, so both replies parse into one type.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.AllMatchResult;

/**
 * 推荐比赛列表参数
 *
 */

public class RecommendMatchParam extends JGetParams {


    @Override
    public String getAction() {
        return "/match/recommend.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return AllMatchResult.class;
    }
}
