/*
 * Describes the user report request, which carries only a target id. It uses the same action path
 * as RoomReportParam but parses the reply as RoomReportUserResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.RoomReportUserResult;

/**
 * 房间举报中举报用户的功能
 */

public class RoomReportUserParam extends JPostParams {

    public RoomReportUserParam(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Public and stored unchecked; null is kept as given.
     */
    public String targetId;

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
        return RoomReportUserResult.class;
    }

}
