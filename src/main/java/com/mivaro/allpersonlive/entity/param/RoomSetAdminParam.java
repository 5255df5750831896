/*
 * Carries a room id, a user id and an undo flag. The three overrides only return constants, so
 * host, path and result type never depend on the field values.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.RoomSetAdminResult;

/**
 * Admin change for /room/admin.htm; built on JGetParams, like most params here. The reply is
 * parsed as RoomSetAdminResult.
 */
public class RoomSetAdminParam extends JGetParams {
    public String roomId;
    public String userId;
    /**
     * Stored exactly as passed to the constructor; nothing in this class reads or changes it
     * afterwards.
     */
    public boolean undo;

    public RoomSetAdminParam(String roomId, String userId, boolean undo) {
        this.roomId = roomId;
        this.userId = userId;
        this.undo = undo;
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @Override
    public String getAction() {
        return "/room/admin.htm";
    }

    /**
     * The unchecked suppression covers the wildcard Class return; RoomSetAdminResult extends the
     * raw LiveBaseResult, so its data is untyped.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends IResult> getResultClass() {
        return RoomSetAdminResult.class;
    }

}
