/*
 * Drives the paid-match gate end to end on Wi-Fi inside the region. It waits for the pay status,
 * then pays three times: logged out, with no balance, and with enough balance, checking the
 * backend's record and the latest toast after each. Every payment goes through pay, which clicks
 * the button and confirms the dialog found among the activity's fragments; click finds that
 * dialog's button by its text. reset runs before and after each test, so login and earlier choices
 * don't carry over. The second test checks that the unpaid overlay, detached and reattached, still
 * switches to its landscape buttons.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static com.mivaro.allpersonlive.PlayerTestSupport.network;
import static com.mivaro.allpersonlive.PlayerTestSupport.open;
import static com.mivaro.allpersonlive.PlayerTestSupport.region;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.carrier.PlayerStatusView;
import com.mivaro.allpersonlive.logic.dialog.OperationDialog;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 7: a paid match (room 1002, match 9002, 10 diamonds) is unpaid by default; paying needs login and a balance. */
@RunWith(RobolectricTestRunner.class)
public class MatchPayTest {

    @Before
    public void startClean() {
        PlayerTestSupport.reset(); // logged out, mobile data not yet allowed
    }

    @After
    public void tearDown() {
        PlayerTestSupport.reset();
    }

    @Test
    public void payWithLoginAndBalanceThenPlay() {
        region(true);
        network(ConnectivityManager.TYPE_WIFI);
        LiveMainActivity activity = open("1002");
        PlayerStatusView status = activity.findViewById(R.id.plv_status);
        waitFor(() -> status.getCurrentStatus() == PlayerStatusView.s_CHARGE_TOPAY);
        assertEquals("10 钻石", ((TextView) status.findViewById(R.id.tv_gold_coin_num)).getText().toString());

        // The wait below treats a different view under btn_pay as the sign that the pay overlay
        // was shown again after the login.
        View firstPayView = status.findViewById(R.id.btn_pay);
        pay(activity); // logged out: the login comes first, then the gates run again for the user
        assertTrue(PPUserAccessManager.isLogin());
        waitFor(() -> status.findViewById(R.id.btn_pay) != firstPayView);
        // The first press only signs in; nothing is charged.
        assertFalse(backend().isPaid("localuser", "9002"));

        pay(activity); // balance 0
        waitFor(() -> "钻石余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend().isPaid("localuser", "9002"));
        assertEquals(PlayerStatusView.s_CHARGE_TOPAY, status.getCurrentStatus());

        // A balance of 15 against a 10-diamond price: the payment succeeds and leaves 15 - 10 = 5,
        // as checked below.
        backend().setBalance("localuser", 15);
        pay(activity);
        waitFor(() -> "成功支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend().isPaid("localuser", "9002"));
        assertEquals(5, backend().balance("localuser"));
        SnSLiveVideoView video = activity.findViewById(R.id.ssv_video);
        // Playback must then start with no further tap from the test.
        waitFor(video::isPlaying);
    }

    /** The unpaid overlay taken off the screen and put back still follows the turn to landscape (its full-screen back button shows). */
    @Test
    public void unpaidOverlayPutBackFollowsTheTurnToLandscape() {
        region(true);
        network(ConnectivityManager.TYPE_WIFI);
        ActivityController<LiveMainActivity> room = PlayerTestSupport.launch("1002");
        PlayerStatusView status = room.get().findViewById(R.id.plv_status);
        waitFor(() -> status.getCurrentStatus() == PlayerStatusView.s_CHARGE_TOPAY);
        ViewGroup parent = (ViewGroup) status.getParent();
        // Reinserted at the same index, so the child order stays as it was and only the detach and
        // reattach differ.
        int at = parent.indexOfChild(status);
        parent.removeView(status);
        parent.addView(status, at);

        RuntimeEnvironment.setQualifiers("+land");
        room.configurationChange();
        // A short settle lets work posted by the configuration change run before the buttons are
        // read.
        settle(50);
        assertEquals(View.VISIBLE, status.findViewById(R.id.iv_back_exit_fullscreen).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.iv_back).getVisibility());
    }

    /** The pay button, then "确定" in the confirmation dialog. */
    private static void pay(LiveMainActivity activity) {
        settle(250); // past the pay button's double-click guard
        activity.findViewById(R.id.btn_pay).performClick();
        settle(50);
        // If several OperationDialogs are present, the last one wins; if none is, dialog stays
        // null and getView throws, failing the test.
        OperationDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OperationDialog) {
                dialog = (OperationDialog) f;
            }
        }
        // click's result is ignored, so a missing "确定" button only shows up through the assertions
        // that follow.
        click(dialog.getView(), "确定");
        settle(50);
    }

    /**
     * Depth-first search for the first TextView (buttons included) whose text matches, compared by
     * character content so styled text matches too; it returns performClick's result, or false
     * when nothing matches.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search stops at the first subtree that reported a click; performClick
                // returns false when no click listener ran, so a matching view without one lets
                // the search go on.
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
