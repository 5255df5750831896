/*
 * Posts a gift send to /gift/present.htm on UrlConfig.apiBase with a user id, gift id and count,
 * and asks for the reply as SendGiftResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.SendGiftResult;

/**
 * 送礼
 */
public class SendGiftParam extends JPostParams {
    public SendGiftParam(String userId, String giftId, int giftNum) {
        this.userId = userId;
        this.giftId = giftId;
        this.giftNum = giftNum;
    }

    /**
     * These empty-string defaults run before the constructor body, so the constructor's arguments
     * always win, null included.
     */
    public String userId = "";
    public String giftId = "";
    public int giftNum;

    @Override
    public String getAction() {
        return "/gift/present.htm";
    }

    @Override
    public String getHost() {
        return UrlConfig.apiBase;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends IResult> getResultClass() {
        return SendGiftResult.class;
    }
}
