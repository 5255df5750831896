/*
 * Robolectric tests that build an AnchorStatusView chip from a Gson-parsed ActorSubscribeInfo, tap
 * it with performClick, and check the result in three places: the in-memory backend from
 * LiveTestSupport, the latest toast, and the next activity the host started. Each test sets the
 * match status the chip carries before the tap, and that choice picks the path under test. Login
 * is static state read through PPUserAccessManager, so the @After method logs out after every
 * test; a login made by a tap or by LoginHook in one test then does not carry into the next.
 */
package com.mivaro.allpersonlive.view;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.entity.result.bean.ActorSubscribeInfo;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: an anchor chip of a match row, with the match status MatchAdapter hands it (0 not started, 1 live, 2 ended):
 * not started subscribes, live opens the anchor's room, ended only toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorStatusViewTest {

    @After
    public void logout() {
        if (PPUserAccessManager.isLogin()) {
            PPUserAccessManager.logout();
        }
    }

    /** A chip as MatchAdapter fills it: the anchor's room, and the match's id and status. */
    private static AnchorStatusView chip(String matchId, String status) {
        // Builds and sets up a fresh Activity on every call, so chips made by separate calls share
        // no host; the live-match test calls the two-argument overload instead, because it must
        // keep the activity to read the intent started from it.
        return chip(Robolectric.buildActivity(Activity.class).setup().get(), matchId, status);
    }

    private static AnchorStatusView chip(Activity activity, String matchId, String status) {
        // Every chip has the same anchor: userId anchor_li, whom the backend checks key on, and
        // room id 1004, which the live test expects as the roomId extra; liveStatus is always "0"
        // here, so only the match status set below differs between tests.
        ActorSubscribeInfo info = new Gson().fromJson("{\"actorInfo\":{\"userId\":\"anchor_li\",\"nickname\":\"李解说\"},"
                + "\"roomInfo\":{\"id\":\"1004\",\"roomCode\":\"800104\",\"liveStatus\":\"0\"}}", ActorSubscribeInfo.class);
        info.setMatchId(matchId);
        info.setMatchStatus(status);
        AnchorStatusView v = new AnchorStatusView(activity);
        v.setData(info);
        v.setPageFlag("1");
        return v;
    }

    private static String reservation(AnchorStatusView v) {
        // Reads the reservation label that the subscribe tests poll: "预约" while not subscribed,
        // "已预约" once subscribed.
        return ((TextView) v.findViewById(R.id.tv_reservation)).getText().toString();
    }

    @Test
    public void subscribesAfterLoginThenCancels() {
        AnchorStatusView v = chip("9003", "0");
        Map<String, String> before = backend().lastRequest("/match/subscribe.htm");
        // Keeps the last recorded subscribe request so that, after the tap, assertSame can show
        // that nothing newer reached the backend.
        v.performClick(); // logged out: the tap only signs in
        assertTrue(PPUserAccessManager.isLogin());
        // Gives any request the tap might have sent time to arrive before the check, so a slow
        // request cannot make assertSame pass by accident.
        settle(200);
        assertSame(before, backend().lastRequest("/match/subscribe.htm"));

        // Now logged in, the same chip toggles: this tap subscribes and the next one cancels, and
        // each waits for the label before reading the backend state for user localuser, match 9003
        // and anchor anchor_li.
        v.performClick();
        waitFor(() -> "已预约".equals(reservation(v)));
        assertTrue(backend().isSubscribed("localuser", "9003", "anchor_li"));

        v.performClick();
        waitFor(() -> "预约".equals(reservation(v)));
        assertFalse(backend().isSubscribed("localuser", "9003", "anchor_li"));
    }

    @Test
    public void refusedSubscriptionKeepsStateAndOtherStatusOnlyToasts() {
        // Logs in first so that the first tap goes straight to a subscribe request; in the test
        // above, the first tap while logged out was spent on signing in.
        LoginHook.startLogin(null);
        // The backend refuses match id 0000: the test expects the failure toast and a label that
        // still reads "预约".
        AnchorStatusView unknown = chip("0000", "0");
        unknown.performClick();
        waitFor(() -> "预约失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("预约", reservation(unknown));

        Map<String, String> before = backend().lastRequest("/match/subscribe.htm");
        // Status "2" is checked without waitFor, so the toast must be shown during the click
        // itself, and the request log must not change.
        chip("9005", "2").performClick();
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        assertSame(before, backend().lastRequest("/match/subscribe.htm"));
    }

    @Test
    public void liveMatchOpensTheAnchorsRoom() {
        // Kept in a local because getNextStartedActivity reads the intents started from this
        // particular activity's shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        chip(activity, "9003", "1").performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveMainActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries roomInfo.id, "1004", not the roomCode "800104" that the same JSON also
        // holds.
        assertEquals("1004", next.getStringExtra("roomId"));
    }
}
