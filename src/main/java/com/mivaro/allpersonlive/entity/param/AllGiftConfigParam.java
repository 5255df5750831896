/*
 * Describes the gift list request by its host, fixed action path and result type
 * AllGiftConfigResult, and carries the platform and room id given to the constructor.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.AllGiftConfigResult;

/**
 * 根据请求获取礼物配置
 */

public class AllGiftConfigParam extends JGetParams {
    private int roomId;

    /**
     * The only constructor always replaces this empty-string default, so passing a null platform
     * leaves null here.
     */
    private String platform = "";

    public AllGiftConfigParam(String platform, int roomId) {
        this.platform = platform;
        this.roomId = roomId;
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/gift/list.htm";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return AllGiftConfigResult.class;
    }
}
