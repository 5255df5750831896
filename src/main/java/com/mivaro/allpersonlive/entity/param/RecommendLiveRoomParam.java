/*
 * Describes the request for recommended rooms relative to one room, parsed as LiveRoomListResult
 * like the hot and search lists.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.LiveRoomListResult;

/**
 * 推荐视频房间列表获取
 */

public class RecommendLiveRoomParam extends JGetParams {

    public RecommendLiveRoomParam(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Held as a long, while most other requests here take room ids as String or int, so callers
     * convert before constructing.
     */
    private long roomId;

    @Override
    public String getAction() {
        return "/room/recommend.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveRoomListResult.class;
    }
}
