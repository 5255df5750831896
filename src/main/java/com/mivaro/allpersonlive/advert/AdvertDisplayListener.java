/*
 * Callback through which the advert loader shows or hides the advert of slot 1 or 2.
 */
package com.mivaro.allpersonlive.advert;

import com.mivaro.allpersonlive.advert.bean.AdvertData;

/**
 * 广告回调
 */

public interface AdvertDisplayListener {
    void updateAdvert(int position, boolean show, AdvertData.ItemData itemData);
}
