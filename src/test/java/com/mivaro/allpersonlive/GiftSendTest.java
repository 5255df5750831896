/*
 * Sends gifts from the panel and checks both the payment and the gates that stop a send. A send
 * that works must cut the backend balance by the gift's price and put a gift message on the room's
 * channel. A short balance and a frozen account must both leave the balance and the channel
 * untouched. The message count taken before the first send marks the start of the range checked at
 * the end, so messages from earlier in the room are not counted.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.mivaro.allpersonlive.gift.dialog.giftlist.GiftListView;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.mivaro.sports.modulepublic.utils.DialogUtil;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.PPUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.LiveBackend;

/** Job 21: sending a gift from the panel, and its balance and frozen-account gates. */
@RunWith(RobolectricTestRunner.class)
public class GiftSendTest {

    @After
    public void tearDown() {
        GiftRoom.tearDown();
    }

    @Test
    public void sendingGiftPaysFromBalance() {
        backend().setBalance("localuser", LiveBackend.GOLD, 100);
        LoginHook.startLogin(null);
        LiveMainActivity a = GiftRoom.open("1001");
        final GiftListView list = GiftRoom.openPanel(a);
        // The panel has to show the starting 100 before the tap, so the later 90 can only come
        // from this send.
        waitFor(() -> "100".equals(GiftRoom.text(list, R.id.tv_balance)));
        GiftRoom.clickGift(list, "点赞");
        list.findViewById(R.id.tv_send).performClick();
        // The gift costs 10, so 100 − 10 = 90 is expected on screen and then on the backend.
        waitFor(() -> "90".equals(GiftRoom.text(list, R.id.tv_balance)));
        assertEquals(90, backend().balance("localuser", LiveBackend.GOLD));
        String sent = backend().messages("1001").get(backend().messages("1001").size() - 1);
        // The newest message on room 1001 must have the gift-message marker, gift id 2 and the
        // sender's user id. The marker is the same one the second test requires to be absent.
        assertTrue(sent, sent.contains("\"B10\"") && sent.contains("\"giftId\":\"2\"") && sent.contains("localuser"));
        ChatRoomScreen.waitForLine(a, "送给主播"); // my gift's line in the chat
    }

    /** G8: a short balance opens the recharge prompt and sends nothing; a frozen account is refused and told so. */
    @Test
    public void shortBalancePromptsRechargeAndFrozenAccountIsRefused() {
        backend().setBalance("localuser", 5);
        LoginHook.startLogin(null);
        LiveMainActivity a = GiftRoom.open("1001");
        final GiftListView list = GiftRoom.openPanel(a);
        waitFor(() -> "5".equals(GiftRoom.text(list, R.id.tv_balance)));
        // Only messages added after this count are checked at the end.
        int before = backend().messages("1001").size();
        GiftRoom.clickGift(list, "点赞"); // costs 10
        list.findViewById(R.id.tv_send).performClick();
        settle(300);
        // The recharge prompt is a child of the panel fragment and uses the panel's tag, so the
        // lookup goes down two fragment managers.
        Fragment panel = GiftRoom.dialog(a).getChildFragmentManager().findFragmentByTag("GiftListFragment");
        assertNotNull(panel.getChildFragmentManager().findFragmentByTag("GiftListFragment")); // the recharge prompt
        // Still 5, because nothing was charged for the refused send.
        assertEquals(5, backend().balance("localuser", LiveBackend.GOLD));

        // The panel closes on logout and login, so it has to be opened again for the new account.
        PPUserAccessManager.logout(); // the panel closes on logout and login
        settle(300);
        backend().setBalance("fan_frozen", 1000);
        PPUserAccessManager.login(new PPUser("fan_frozen", "冻结用户", ""), "frozen-token");
        final GiftListView again = GiftRoom.openPanel(a);
        // Waits for the new account's 1000, so the send below belongs to the frozen account.
        waitFor(() -> "1000".equals(GiftRoom.text(again, R.id.tv_balance)));
        final Map<String, String> lastSend = backend().lastRequest("/gift/present.htm");
        GiftRoom.clickGift(again, "点赞");
        again.findViewById(R.id.tv_send).performClick();
        // The frozen-account notice is shown as a DialogUtil dialog, and the test waits until it
        // is actually showing before reading its text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogUtil && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(RoomSupport.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的钻石账户存在一定风险，目前已被临时冻结，请尽快联系客服。"));
        assertEquals(1000, backend().balance("fan_frozen", LiveBackend.GOLD));
        // Runs from the saved count to the end, covering both refused sends. Neither of them may
        // have put a gift message on the channel.
        for (String m : backend().messages("1001").subList(before, backend().messages("1001").size())) {
            assertFalse(m, m.contains("\"B10\""));
        }
    }
}
