/*
 * Turns a ResTarget into a ResEntity that says which gift asset to download and where to cache it.
 * The target's source may be a Gifts object or an Integer gift id looked up in GiftCache. Any
 * other kind of source, or a gift that cannot be found, yields null. getSource builds a new entity
 * on every call.
 */
package com.mivaro.allpersonlive.gift.request.model;

import com.mivaro.allpersonlive.gift.manager.GiftCache;
import com.mivaro.allpersonlive.gift.entity.ResEntity;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.util.MiscUtils;

public class GiftResSource implements ResTargetProvider{
    private ResTarget target;

    @Override
    public Object getSource() {
        return toResEntity();
    }

    public GiftResSource(ResTarget target) {
        this.target = target;
    }

    @Override
    public ResTarget getTarget() {
        return target;
    }

    public ResEntity toResEntity() {
        ResTarget target = getTarget();
        if (target == null) return null;
        Gifts gift = null;
        if (target.source instanceof Gifts) {
            gift = (Gifts) target.source;
        } else if (target.source instanceof Integer) {
            int giftId = (int) target.source;
            gift = GiftCache.getInstance().getGift(giftId);
        } else  {
            return null;
        }

        if (gift == null) return null;
        return buildEntity(gift, target.path, target.type);
    }

    private ResEntity buildEntity(Gifts gift, String path, int type) {
        if (gift == null) return null;
        String cachePath;
        String key;
        String zipIcon;
        String zipUrl;
        // Type 3 uses the large source URL, a "largeGift" folder and a key like "12_large" for
        // gift id 12; every other type uses the app icon in a "gift" folder keyed by the bare id.
        switch (type) {
            case 3://大礼物单独放置
                cachePath = path + "/largeGift";
                key = gift.getGiftID() + "_large";
                zipIcon = MiscUtils.safeText(gift.getLargeSource());
                zipUrl = gift.getLargeSource();
                break;
            default://其他类型都放在gift/
                cachePath = path + "/gift";
                key = String.valueOf(gift.getGiftID());
                zipIcon = MiscUtils.safeText(gift.getAppIcon());
                zipUrl = gift.getAppIcon();
                break;
        }

        // Built with the no-argument constructor, so priority stays 999 and the zip and MD5
        // defaults apply.
        ResEntity entity = new ResEntity();
        entity.setZipIcon(zipIcon);
        entity.setZipUrl(zipUrl);
        entity.setKey(key);
        entity.setCachePath(cachePath);
        entity.setDownload(true);
        return entity;
    }
}
