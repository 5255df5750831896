/*
 * Describes the subscribe or unsubscribe request for a match and a user. One action path serves
 * both directions, the undo flag alone decides which, and the reply is MatchSubscribeResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.MatchSubscribeResult;

/**
 * 比赛订阅
 *
 */

public class MatchSubscribeParam extends JGetParams {

    /**
     * All three values are public fields, so a caller may flip undo after construction to reuse
     * the object for the opposite action.
     */
    public MatchSubscribeParam(String matchId, String userId, boolean undo) {
        this.matchId = matchId;
        this.userId = userId;
        this.undo = undo;
    }

    /**
     * 比赛id
     */
    public String matchId;

    /**
     * 用于操作用户id
     */
    public String userId;

    /**
     * true表示取消订阅 false 表示订阅
     * */
    public boolean undo;

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/match/subscribe.htm";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return MatchSubscribeResult.class;
    }
}
