/*
 * Describes the paged match search request, filtered by competition id. Its response type,
 * AllMatchResult, is also used by RecommendMatchParam.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.AllMatchResult;

/**
 * 根据请求获取比赛列表参数
 *
 */

public class AllMatchParam extends JGetParams {

    /**
     * 每页包含的数量
     * */
    private String pageSize;

    /**
     * 當前页碼
     * */
    private String pageNo;

    /**
     * 赛事类型Id（编码）
     * */
    private String competitionId;

    /**
     * Stored as given, with no range check.
     */
    private int downFlag;

    /**
     * Paging values arrive as strings, unlike the int paging in AllLiveRoomParam, so callers must
     * convert page numbers before building this object.
     */
    public AllMatchParam(String pageSize, String pageNo, String competitionId, int downFlag) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.competitionId = competitionId;
        this.downFlag = downFlag;
    }


    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/match/search.htm";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return AllMatchResult.class;
    }
}
