/*
 * Hooks for a gift panel's open, tab selection and close events, plus a check on whether a gift
 * can be selected.
 */
package com.mivaro.allpersonlive.gift.listener;

import com.mivaro.allpersonlive.gift.entity.gift.Gifts;

public interface GiftPanelController {
    void onOpen();
    void onTabSelected(int tabId);
    void onClose();
    boolean isGiftSelectable(Gifts gift);
}
