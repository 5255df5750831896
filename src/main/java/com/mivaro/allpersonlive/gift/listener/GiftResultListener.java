/*
 * Receives each gift result delivered as a GiftMessage.
 */
package com.mivaro.allpersonlive.gift.listener;

import com.mivaro.allpersonlive.gift.GiftMessage;

public interface GiftResultListener {
    void onGiftResult(GiftMessage giftMessage);
}
