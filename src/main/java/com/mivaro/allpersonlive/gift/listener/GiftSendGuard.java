/*
 * Gift send limit check: isGiftAllowed decides per gift id, with an onReset hook.
 */
package com.mivaro.allpersonlive.gift.listener;

import com.mivaro.allpersonlive.gift.entity.gift.Gifts;

/**
 * [礼物赠送限制]
 */
public interface GiftSendGuard {
    void onReset();

    boolean isGiftAllowed(int giftId, Gifts gift);
}
