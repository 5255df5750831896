/*
 * Describes the ranking request for one room and one duration value, returning RankListResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.RankListResult;

/**
 * 查询房间道具消费排行榜
 */

public class RankListParam extends JGetParams {

    public RankListParam(String roomId, int duration) {
        this.roomId = roomId;
        this.duration = duration;
    }

    private String roomId;
    /**
     * An int stored unchecked whose unit this class does not fix, so zero or negative values are
     * kept as given.
     */
    private int duration;

    @Override
    public String getAction() {
        return "/room/propPayTop.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return RankListResult.class;
    }
}
