/*
 * Tests a user entering and leaving a live room through the activity and the test backend.
 * Entering must send /room/in.htm and fill in the anchor, the title and the room notice. Back must
 * finish the activity and send /room/out.htm. A closed room must show the player status view's
 * not-open state and stay open. A user who was kicked through the backend's HTTP endpoint must be
 * shown a toast and sent out of the room. tearDown resets the player, network and region settings
 * through PlayerTestSupport.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static com.mivaro.allpersonlive.PlayerTestSupport.network;
import static com.mivaro.allpersonlive.PlayerTestSupport.open;
import static com.mivaro.allpersonlive.PlayerTestSupport.region;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.carrier.PlayerStatusView;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.PPUser;

import java.time.Duration;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: enter a room (/room/in.htm), show room and anchor info and its notice, leave it (/room/out.htm); closed and kicked rooms refused. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomEnterTest {

    @After
    public void tearDown() {
        PlayerTestSupport.reset();
    }

    @Test
    public void enterShowsRoomAndAnchorThenLeaves() {
        final LiveMainActivity activity = open("1001");
        final TextView anchor = activity.findViewById(R.id.tv_anchor_name);
        // The anchor name comes from the enter reply, so it shows that /room/in.htm has been
        // answered before the other asserts run.
        waitFor(() -> "赵解说".contentEquals(anchor.getText()));
        assertEquals("赵解说中超直播间", ((TextView) activity.findViewById(R.id.tv_competition)).getText().toString());
        assertEquals("1001", backend().lastRequest("/room/in.htm").get("roomId"));
        ChatRoomScreen.waitForLine(activity, "系统公告：文明观赛"); // the room's notice from /room/in.htm

        // The previous exit request is kept so the wait below can tell, by reference, when a new
        // one has been recorded.
        Map<String, String> earlierExit = backend().lastRequest("/room/out.htm");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // The exit request is sent asynchronously after finish, so the test waits for a request
        // map different from the earlier one.
        waitFor(() -> backend().lastRequest("/room/out.htm") != earlierExit);
        assertEquals("1001", backend().lastRequest("/room/out.htm").get("roomId"));
    }

    @Test
    public void closedRoomIsNotPlayed() {
        region(true);
        network(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi and the China region are set, so playback fails because the room is closed and not
        // because of the network or region.
        LiveMainActivity activity = open("1004");
        final PlayerStatusView status = activity.findViewById(R.id.plv_status);
        waitFor(() -> status.getCurrentStatus() == PlayerStatusView.s_NO_OPEN_PLAY);
        assertEquals(View.VISIBLE, status.getVisibility());
        // A closed room shows its status but does not close the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void kickedUserIsSentOut() throws Exception {
        // an account of its own, so the hour-long kick touches no other test
        PPUserAccessManager.login(new PPUser("kicked_fan", "Kicked Fan", ""), "kicked-token");
        // The kick is sent straight to the backend with the anchor's user header, outside the app,
        // before the user enters.
        Request kick = new Request.Builder().url(backend().url() + "/room/kick.htm?roomId=1001&userId=kicked_fan")
                .header("X-User", "anchor_zhao").build(); // the anchor kicks the user from another device
        try (okhttp3.Response response = new OkHttpClient().newCall(kick).execute()) {
            assertTrue(response.body().string().contains("\"retCode\":\"0\""));
        }
        LiveMainActivity activity = open("1001");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The activity finishes a while after the toast, so the test lets one second pass on the
        // main looper before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
