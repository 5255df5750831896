/*
 * Describes the paged room search request. It shares LiveRoomListResult with HotLiveParam and
 * RecommendLiveRoomParam, so all three replies parse into the same list type.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.LiveRoomListResult;

public class AllLiveRoomParam extends JGetParams {

    private int pageSize;

    private int pageNo;

    /**
     * Values are stored unchecked, so zero or negative page numbers are kept as given.
     */
    public AllLiveRoomParam(int pageSize, int pageNo) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/room/search.htm";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveRoomListResult.class;
    }
}
