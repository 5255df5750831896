/*
 * Describes the room report request with a screenshot, target id, category and text. It uses the
 * same action path as RoomReportUserParam but a different reply type, RoomReportResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.RoomReportResult;

/**
 * 房间举报房间的功能
 */

public class RoomReportParam extends JPostParams {

    /**
     * Values are stored unchecked, so an empty content string or a null screenshot is kept as
     * given. Because classify is a long, category ids beyond int range still fit.
     */
    public RoomReportParam(String screenshot, String targetId, long classify, String content) {
        this.screenshot = screenshot;
        this.targetId = targetId;
        this.classify = classify;
        this.content = content;
    }

    /**
     * 举报截图
     */
    public String screenshot;

    /**
     * 举报用户或房间编号
     */
    public String targetId;

    /**
     * 举报分类
     */
    public long classify;

    /**
     * 用于填写举报的信息
     */
    public String content;

    @Override
    public String getAction() {
        return "/room/tipoff.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return RoomReportResult.class;
    }

}
