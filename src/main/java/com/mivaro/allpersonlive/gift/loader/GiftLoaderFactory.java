/*
 * Picks a gift request loader by type number and supplies the gift cache path.
 */
package com.mivaro.allpersonlive.gift.loader;

import android.content.Context;

import com.mivaro.allpersonlive.gift.effect.GiftAnimationLoader;
import com.mivaro.allpersonlive.gift.request.GiftRequest;
import com.mivaro.allpersonlive.gift.zip.GiftPathUtil;

public class GiftLoaderFactory {

    /**
     * 2 gives the frame loader, 3 the animation loader, and any other value the cache cleaner. The
     * unchecked cast fails at the caller if T does not match.
     */
    public static <T extends GiftRequest> T create(int type) {
        GiftRequest req;
        switch (type) {
            case 2:
                req = new GiftFrameLoader();
                break;
            case 3:
                req = new GiftAnimationLoader();
                break;
            default:
                req = new GiftCacheCleaner();
        }
        return (T) req;
    }

    public static String getCacheDir(Context context) {
        return GiftPathUtil.getGiftPath(context, "");
    }
}
