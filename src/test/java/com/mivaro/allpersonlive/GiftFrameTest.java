/*
 * Checks that selecting 点赞 downloads gift 2's icon zip, caches its frames as an AnimationDrawable
 * under safeText of the icon URL, and leaves the unpacked PNGs in the cache directory. It also
 * checks that the gift is selected and send is enabled.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;

import com.mivaro.allpersonlive.gift.adapter.GiftAdapter;
import com.mivaro.allpersonlive.gift.dialog.giftlist.GiftListView;
import com.mivaro.allpersonlive.gift.manager.GiftCache;
import com.mivaro.allpersonlive.gift.util.MiscUtils;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 20: tapping a gift selects it and plays its frames, downloaded from the server as a zip. */
@RunWith(RobolectricTestRunner.class)
public class GiftFrameTest {

    @After
    public void tearDown() {
        GiftRoom.tearDown();
    }

    @Test
    public void selectedGiftPlaysFramesFromItsZip() {
        LiveMainActivity a = GiftRoom.open("1001");
        final GiftListView list = GiftRoom.openPanel(a);
        waitFor(() -> GiftRoom.giftNames(list).size() == 3);
        GiftRoom.clickGift(list, "点赞");
        final String key = MiscUtils.safeText(GiftCache.getInstance().getGift(2).getAppIcon());
        // Polled, because the zip is fetched and unpacked asynchronously after the tap.
        waitFor(() -> GiftAdapter.getCachedDrawable(key) != null);
        AnimationDrawable frames = GiftAdapter.getCachedDrawable(key);
        assertEquals(3, frames.getNumberOfFrames()); // gift_heart: 3 numbered PNGs
        // The first frame lasts 80 ms.
        assertEquals(80, frames.getDuration(0));
        // Frames are unpacked under cacheDir/gift/gift/ in a directory named by the same key as
        // the cache.
        assertTrue(new File(a.getCacheDir(), "gift/gift/" + key + "/gift_heart_3.png").isFile());
        assertTrue(list.findViewById(R.id.tv_send).isEnabled());
        assertEquals("点赞", list.getSelGift().getCnName());
    }
}
