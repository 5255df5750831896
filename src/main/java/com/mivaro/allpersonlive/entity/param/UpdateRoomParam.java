/*
 * Posts a room's new name and description, keyed by room id, to /room/update.htm on
 * UrlConfig.apiBase. The reply is read as UpdateRoomResult, whose data is untyped, so callers
 * check isSuccess.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.UpdateRoomResult;

public class UpdateRoomParam extends JPostParams {
    /**
     * Public and mutable, so a caller may change them after construction.
     */
    public String id;
    public String name;
    public String description;

    public UpdateRoomParam(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/room/update.htm";
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends IResult> getResultClass() {
        return UpdateRoomResult.class;
    }

}
