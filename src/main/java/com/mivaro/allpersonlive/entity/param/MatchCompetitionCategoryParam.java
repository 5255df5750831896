/*
 * Describes the competition list request. It has no fields, so every instance is the same and only
 * fixes the host, the action path and MatchCompetitionCategoryResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.MatchCompetitionCategoryResult;

/**
 * 赛事Tab 匹配的参数
 * */

public class MatchCompetitionCategoryParam extends JGetParams {

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/match/competitions.htm";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return MatchCompetitionCategoryResult.class;
    }
}
