/*
 * Opens room 1001, taps a ranked user to bring up the user card popup, and drives its buttons,
 * checking the results in the backend's reports and per-user state. card finds the name in the
 * first RankFragment, clicks its row and waits for the latest popup to show the name and the
 * report button. action then waits for a given button on that card. lastCard keeps the previous
 * card, so a new tap waits until it has closed. A signed-in viewer gets only the report button,
 * while the anchor account can deny, lift a deny, set or unset an admin, and kick.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.RoomSupport.find;
import static com.mivaro.allpersonlive.RoomSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.fragment.RankFragment;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.PPUser;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 30: a tap on a ranked user opens the user card (/room/operateAuth.htm); its actions report the user
 * (/room/tipoff.htm), deny for a chosen time (DenyDurationPopWindow, /room/deny.htm), kick (/room/kick.htm) and set
 * an admin (/room/admin.htm); the server decides who may do what.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCardAdminTest {

    /**
     * The card returned by the last call to card; null before the first call.
     */
    private PopupWindow lastCard;

    @After
    public void leave() {
        RoomSupport.closeAll();
    }

    @Test
    public void aViewerCanOnlyReportTheUser() {
        LoginHook.startLogin(null);
        View card = card(RoomSupport.open("1001"), "王球迷");
        assertNull(find(card, "禁言"));
        assertNull(find(card, "踢出"));
        assertNull(find(card, "设为管理"));

        // Count of reports already held, so the new report is the entry at that index.
        int before = backend().reports().size();
        find(card, "举报").performClick();
        until(() -> backend().reports().size() > before);
        Map<String, Object> report = backend().reports().get(before);
        assertEquals("localuser", report.get("reporter"));
        assertEquals("fan_wang", report.get("targetId"));
        // The request record's :method key carries the HTTP method.
        assertEquals("POST", backend().lastRequest("/room/tipoff.htm").get(":method"));
    }

    @Test
    public void theAnchorDeniesForAChosenTimeKicksAndSetsAnAdmin() {
        // Signs in as the room's anchor account, which the backend grants the managing actions.
        PPUserAccessManager.login(new PPUser("anchor_zhao", "赵解说", ""), "anchor-token");
        LiveMainActivity room = RoomSupport.open("1001");

        // deny: the duration picker moved one row on from 5 minutes gives 30 minutes, to its end "for ever" (-1)
        for (int rows : new int[]{1, 9}) {
            // Each round opens a fresh card, since the previous action closed the card.
            action(room, "王球迷", "禁言").performClick();
            PopupWindow deny = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View picker = deny.getContentView().findViewById(R.id.picker_view);
            // Drags upward by rows times one row height: a fifth of the picker's height once it is
            // laid out, otherwise 40 scaled pixels. With a 500 px picker, rows 9 gives dy = -900.
            drag(picker, -rows * (picker.getHeight() > 0 ? picker.getHeight() / 5f : picker.getResources().getDisplayMetrics().scaledDensity * 40));
            deny.getContentView().findViewById(R.id.btn_select_ok).performClick();
            // The deniedFlag the backend stores: 1 for the 30-minute deny, -1 for the permanent
            // one.
            int flag = rows == 1 ? 1 : -1;
            until(() -> Integer.valueOf(flag).equals(backend().userState("1001", "fan_wang").get("deniedFlag")));
            assertEquals(rows == 1 ? "30" : "-1", backend().lastRequest("/room/deny.htm").get("duration"));

            // a denied user's card offers to lift it
            action(room, "王球迷", "解除禁言").performClick();
            // Lifting the deny sets deniedFlag back to 0, so the next round starts from a user who
            // is not denied.
            until(() -> Integer.valueOf(0).equals(backend().userState("1001", "fan_wang").get("deniedFlag")));
        }

        action(room, "王球迷", "设为管理").performClick();
        until(() -> "ROOM_ADMIN".equals(backend().userState("1001", "fan_wang").get("roleType")));
        action(room, "王球迷", "取消管理").performClick();
        until(() -> "USER".equals(backend().userState("1001", "fan_wang").get("roleType")));

        // The kick goes to a second ranked user, so the user managed above is left in the room.
        action(room, "陈球迷", "踢出").performClick();
        until(() -> Integer.valueOf(1).equals(backend().userState("1001", "fan_chen").get("kickedFlag")));
    }

    /** Taps the user's place on today's podium and returns the user card's content once it shows the user. */
    private View card(LiveMainActivity room, String nickname) {
        // Index 0 selects the first RankFragment in the tree, the one showing today's ranking.
        final View day = RoomSupport.fragment(room, RankFragment.class, 0).getView();
        // Waits until the name is listed and any previous card has closed.
        until(() -> find(day, nickname) != null && (lastCard == null || !lastCard.isShowing())); // an action closes it
        ((View) find(day, nickname).getParent()).performClick();
        final PopupWindow[] card = new PopupWindow[1];
        // Polls the latest popup until it is showing this user and the report button, which every
        // card carries.
        until(() -> {
            card[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return card[0] != null && card[0].isShowing() && RoomSupport.shows(card[0].getContentView(), nickname)
                    && RoomSupport.shows(card[0].getContentView(), "举报");
        });
        lastCard = card[0];
        return card[0].getContentView();
    }

    /** The user card's action button, once the card shows it (the actions come with /room/operateAuth.htm). */
    private View action(LiveMainActivity room, String nickname, String action) {
        final View card = card(room, nickname);
        until(() -> find(card, action) != null);
        return find(card, action);
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp and x = 10, going from y 100 to 100 + dy, so a
        // negative dy drags upward.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }
}
