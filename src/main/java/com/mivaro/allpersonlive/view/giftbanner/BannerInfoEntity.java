/*
 * Data for one gift banner: the gift, its sender and count fields, with combo banners identified
 * by comboId.
 */
package com.mivaro.allpersonlive.view.giftbanner;

import com.mivaro.allpersonlive.view.chatlist.model.ChatUserInfo;

import java.io.Serializable;

public class BannerInfoEntity implements Serializable, Cloneable {
    public String giftName;
    public String giftUrl;
    public int itemType;
    public double moneyCost;
    public int combo;
    public int startCombo;
    public int comboId;//批次号
    public int number;
    public ChatUserInfo sender;

    /**
     * A banner counts as a combo only with both a positive comboId and a positive combo count.
     */
    public boolean isCombo() {
        return comboId > 0 && combo > 0;
    }

    public int getComboCount() {
        return combo;
    }

    @Override
    protected BannerInfoEntity clone() {
        BannerInfoEntity clone = null;
        try {
            clone = (BannerInfoEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BannerInfoEntity) {
            BannerInfoEntity other = (BannerInfoEntity) o;
            // Equality rests on comboId alone and needs it nonzero, which lets indexOf in
            // GiftBannerContainer find a queued combo from a newer message.
            return other.comboId == comboId && comboId != 0;
        }
        return super.equals(o);
    }
}
