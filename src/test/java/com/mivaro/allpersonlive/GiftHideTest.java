/*
 * Checks that the popup behind the chat tab's effect toggle hides gifts sent by other users.
 * Ticking both of the popup's choices sets two static flags on GiftHideSelection and marks the
 * toggle as selected. After that, two pushed gifts must leave no sender on the banner, no recorded
 * full-screen effect and no chat line. The flags are static, so tearDown clears them, and it
 * leaves the room so that no later test starts with gifts hidden.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import com.mivaro.allpersonlive.gift.popup.GiftHideSelection;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** Job 26: the hide popup turns off others' gift banners, their chat lines and the full-screen effects. */
@RunWith(RobolectricTestRunner.class)
public class GiftHideTest {

    @After
    public void tearDown() {
        // These are static, so they would stay set for every later test in the same JVM unless
        // they are cleared here.
        GiftHideSelection.giftSelected = false;
        GiftHideSelection.specialSelected = false;
        GiftRoom.tearDown();
    }

    @Test
    public void hiddenGiftsAndEffectsAreNotShown() {
        LiveMainActivity a = GiftBannerTest.openConnected("1002");
        View toggle = a.findViewById(R.id.iv_effect_status); // the chat tab's, in portrait
        toggle.performClick();
        // Robolectric keeps a record of the last popup that was shown, which gives the test the
        // popup opened by the click above.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.rb_gift).performClick();
        popup.getContentView().findViewById(R.id.rb_special).performClick();
        // The flags are only checked after the popup closes, so the choices have to survive the
        // dismissal.
        popup.dismiss();
        assertTrue(GiftHideSelection.giftSelected && GiftHideSelection.specialSelected);
        assertTrue(toggle.isSelected());

        // The watcher is attached before the gifts arrive, so any effect started by them would be
        // added to this list.
        List<String> effects = GiftEffectTest.watchEffects(a.findViewById(R.id.lwf_surface));
        GiftBannerTest.pushGift("1002", "fan_wang", "王球迷", 2, 1, 1, 0);
        GiftBannerTest.pushGift("1002", "fan_wang", "王球迷", 3, 1, 1, 0);
        // Gives banners and effects time to appear if the hide choices were ignored, so the
        // negative asserts below mean something.
        settle(1500);
        assertFalse("王球迷".equals(GiftRoom.text(a.findViewById(R.id.aboveBannerView), R.id.tvSender)));
        assertTrue(effects.isEmpty());
        assertFalse(ChatRoomScreen.chatLines(a).contains("王球迷"));
    }
}
