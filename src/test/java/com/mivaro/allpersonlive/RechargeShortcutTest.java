/*
 * Tests the recharge shortcut in the chat tab and the balance shortcut in the gift panel. The
 * first tap on recharge only logs in, and the second opens the currency page by its URI. The
 * panel's balance tap opens the gold-task page and closes the panel. Taps are spaced with
 * settle(600) so the fast-click guard does not drop them, and GiftRoom opens and tears down the
 * room.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.mivaro.allpersonlive.gift.dialog.giftlist.GiftListView;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.fragment.ChatRoomFragment;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 27: the recharge and gold-task shortcuts ask for login first, then open the host app's pages. */
@RunWith(RobolectricTestRunner.class)
public class RechargeShortcutTest {

    @After
    public void tearDown() {
        GiftRoom.tearDown();
    }

    @Test
    public void rechargeAndGoldTaskOpenTheirPagesAfterLogin() {
        LiveMainActivity a = GiftRoom.open("1001");
        View recharge = RoomSupport.fragment(a, ChatRoomFragment.class, 0).getView().findViewById(R.id.iv_recharge); // the chat tab's
        settle(600); // taps closer than 500 ms are dropped
        recharge.performClick();
        assertTrue(PPUserAccessManager.isLogin()); // the login stand-in signed in
        // Asserting no started activity proves that the first tap only logged in and did not also
        // open a page.
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
        settle(600);
        recharge.performClick();
        // The page is opened by a data URI, so the check is on getDataString() and not on a
        // component class.
        assertEquals("pptvsports://page/my/currency", Shadows.shadowOf(a).getNextStartedActivity().getDataString());

        final GiftListView list = GiftRoom.openPanel(a);
        settle(600);
        // The settle just before this tap keeps it out of the 500 ms window after the recharge
        // tap.
        list.findViewById(R.id.tv_balance).performClick();
        Intent goldTask = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("pptvsports://page/my/goldtask", goldTask.getDataString());
        // Polled, because the panel is dismissed asynchronously after the page is started.
        waitFor(() -> GiftRoom.dialog(a) == null); // the panel closes behind the page
    }
}
