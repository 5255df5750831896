/*
 * Notified when a gift is selected, with its tab page data and its position.
 */
package com.mivaro.allpersonlive.gift.listener;

import com.mivaro.allpersonlive.gift.entity.TabPageData;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;

public interface GiftSelectListener {
    void onGiftSelected(TabPageData tabPageData, Gifts gift, int position);
}
