/*
 * Describes the match payment request for one match and one user. It extends JPostParams, unlike
 * MatchWhetherPayParam, and maps its reply to MatchGoPayResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.MatchGoPayResult;

/**
 * 赛程收费 参数
 *
 */

public class MatchGoPayParam extends JPostParams {

    /**
     * Both ids are stored unchecked, so null or empty values are kept as given.
     */
    public MatchGoPayParam(String matchId, String userId) {
        this.matchId = matchId;
        this.userId = userId;
    }

    /**
     * 比赛id
     */
    public String matchId;

    /**
     * 用户id
     */
    public String userId;

    @Override
    public String getAction() {
        return "/match/goto/pay.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return MatchGoPayResult.class;
    }

}
