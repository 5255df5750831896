package com.mivaro.allpersonlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.SeekBar;

import com.mivaro.allpersonlive.barrage.ChatBarrageHelper;
import com.mivaro.allpersonlive.barrage.ChatBarrageParser;
import com.mivaro.allpersonlive.common.LivePreferences;
import com.mivaro.allpersonlive.gift.effect.GiftPrefs;
import com.mivaro.allpersonlive.logic.carrier.PlayerSharePrefUtils;
import com.mivaro.allpersonlive.view.BarrageSettingView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 38: the local stores keep their values apart: bitrate per network, role per room and user, carrier flags, gift versions, barrage settings. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void livePreferencesKeepBitratesPerNetworkAndClearOnlyRoles() {
        LivePreferences.saveNetworkBitrate(context, "WIFI", "超清");
        LivePreferences.saveNetworkBitrate(context, "MOBILEcmnet", "流畅");
        LivePreferences.saveRoleType(context, "1001", "localuser", "ROOM_ADMIN");
        assertEquals("ROOM_ADMIN", LivePreferences.getRoleType("1001", "localuser", context));
        assertEquals("", LivePreferences.getRoleType("1001", "fan_wang", context));
        assertEquals("", LivePreferences.getRoleType("1002", "localuser", context));

        LivePreferences.clearAll(context);
        assertEquals("", LivePreferences.getRoleType("1001", "localuser", context));
        assertEquals("超清", LivePreferences.getNetworkBitrate(context, "WIFI"));
        assertEquals("流畅", LivePreferences.getNetworkBitrate(context, "MOBILEcmnet"));
    }

    @Test
    public void carrierFlagsAndGiftVersionsAreKeptAndReset() {
        assertFalse(PlayerSharePrefUtils.queryCarrierToastIsShow(context));
        PlayerSharePrefUtils.setCarrierToastIsShow(context, true);
        PlayerSharePrefUtils.setCarrierTipViewAndClickFlag(context, true);
        assertTrue(PlayerSharePrefUtils.queryCarrierToastIsShow(context));
        assertTrue(PlayerSharePrefUtils.queryCarrierTipViewAndClickFlag(context));
        PlayerSharePrefUtils.resetCarrierShowFlag(context);
        assertFalse(PlayerSharePrefUtils.queryCarrierToastIsShow(context));
        assertFalse(PlayerSharePrefUtils.queryCarrierTipViewAndClickFlag(context));

        GiftPrefs.saveString("gift_flower", "v2");
        assertEquals("v2", GiftPrefs.getString2("gift_flower", ""));
        GiftPrefs.removeString("gift_flower");
        assertEquals("none", GiftPrefs.getString2("gift_flower", "none"));
    }

    @Test
    public void barrageSettingsAreSavedAndReadBackAsSettingPositions() {
        assertEquals(Arrays.asList(100, 1, 0), ChatBarrageHelper.loadBarrageSettings(context)); // nothing saved yet
        ChatBarrageHelper helper = new ChatBarrageHelper(context, new ChatBarrageParser(context));
        helper.init();
        BarrageSettingView settings = new BarrageSettingView(context);
        settings.setBarrageHelper(helper);
        settings.findViewById(R.id.iv_location_bottom).performClick();
        ((SeekBar) settings.findViewById(R.id.seekbar_transparencySeekBar)).setProgress(30);
        ((SeekBar) settings.findViewById(R.id.seekbar_font_size)).setProgress(100);
        // transparency (30 + 20) %, the large text size, the bottom position
        assertEquals(Arrays.asList(50, 2, 2), ChatBarrageHelper.loadBarrageSettings(context));
    }
}
