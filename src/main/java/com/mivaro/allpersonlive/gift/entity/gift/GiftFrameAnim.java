/*
 * Holds a gift's icon string and a frame-by-frame AnimationDrawable. Both start null and are set
 * only through plain setters.
 */
package com.mivaro.allpersonlive.gift.entity.gift;

import android.graphics.drawable.AnimationDrawable;

import java.io.Serializable;

public class GiftFrameAnim implements Serializable {

    private String giftIcon = null;
    private AnimationDrawable animDrawable = null;

    /** 礼物图标 */
    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    /** 逐帧动画 */
    public AnimationDrawable getAnimDrawable() {
        return animDrawable;
    }

    public void setAnimDrawable(AnimationDrawable animDrawable) {
        this.animDrawable = animDrawable;
    }
}
