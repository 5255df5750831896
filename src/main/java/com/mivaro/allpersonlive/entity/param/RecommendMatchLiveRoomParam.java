/*
 * Describes the recommended match room request for one room. It takes the same long room id as
 * RecommendLiveRoomParam but has a longer action path and LiveMatchRoomListResult as its reply.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.LiveMatchRoomListResult;

/**
 * 推荐比赛房间列表获取
 */

public class RecommendMatchLiveRoomParam extends JGetParams {

    public RecommendMatchLiveRoomParam(long roomId) {
        this.roomId = roomId;
    }

    /**
     * A long room id, stored as given with no range check.
     */
    private long roomId;

    @Override
    public String getAction() {
        return "/room/recommend/match.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveMatchRoomListResult.class;
    }
}
