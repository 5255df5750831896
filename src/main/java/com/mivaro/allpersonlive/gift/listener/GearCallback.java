/*
 * Lets callers resolve an int state for a gift gear, optionally forcing smart gear, and then apply
 * a gear.
 */
package com.mivaro.allpersonlive.gift.listener;

import com.mivaro.allpersonlive.gift.entity.gift.Gifts;

/**
 * 分档回调
 */
public interface GearCallback {
    int resolveGearState(Gifts.GearsBean gearsBean, boolean forceSmartGear);

    void applyGear(Gifts.GearsBean gearsBean);
}
