/*
 * Checks what the player SDK sends and does when it asks for a room's pull stream. The first test
 * saves a bitrate choice before the room opens, reads back the stream room id the backend
 * recorded, and then turns the region off so a refresh is refused. The second test checks that a
 * logged-in token, and a sign passed through the SDK's own prepayPlay entry, reach the backend
 * with every character intact. The third test switches bitrate by order number after one was
 * chosen by name. Every test relies on PlayerTestSupport for region, network and opening the room,
 * and on reset() afterwards.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static com.mivaro.allpersonlive.PlayerTestSupport.network;
import static com.mivaro.allpersonlive.PlayerTestSupport.open;
import static com.mivaro.allpersonlive.PlayerTestSupport.region;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.carrier.BitrateChooseUtil;
import com.mivaro.allpersonlive.logic.carrier.PlayerStatusView;
import com.mivaro.asnsplayersdk.SnSLiveConfig;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;
import com.mivaro.sports.modulepublic.config.EnvConfig;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.PPUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player SDK's pull-stream request: the saved choice (BitrateChooseUtil) picks from the address list; error "902" is no rights. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSdkRequestTest {

    @After
    public void tearDown() {
        // Closes every room the test opened and resets app state, so the saved bitrate, login and
        // open channels do not leak into the next test.
        PlayerTestSupport.reset();
    }

    @Test
    public void savedChoicePicksTheStreamAnd902MeansNoRights() {
        region(true);
        network(ConnectivityManager.TYPE_WIFI);
        // Saved before open(), so the very first pull-stream request already uses choice "2",
        // which the legibility label below shows as 高清.
        BitrateChooseUtil.saveUserChoose(RuntimeEnvironment.getApplication(), "2");
        LiveMainActivity activity = open("1001");
        SnSLiveVideoView video = activity.findViewById(R.id.ssv_video);
        waitFor(video::isPlaying);
        assertEquals("高清", ((TextView) activity.findViewById(R.id.tv_select_legibility)).getText().toString());
        // Room 1001 asks for its stream as room 500101; the value is read from the backend's
        // record of the last queryPullStream.do request.
        assertEquals("500101", backend().lastRequest("/sdk/v1/queryPullStream.do").get("roomId"));

        // From here the loopback address has no country, so the stream server answers the next
        // request with "902" instead of a stream.
        region(false); // the stream server refuses this address now: "902"
        // The refresh sends a new pull-stream request; its "902" answer has to move the status
        // view to the no-rights state and stop the video.
        activity.findViewById(R.id.iv_refresh).performClick();
        PlayerStatusView status = activity.findViewById(R.id.plv_status);
        waitFor(() -> status.getCurrentStatus() == PlayerStatusView.s_NO_AUTHORIZITION);
        assertFalse(video.isPlaying());
    }

    @Test
    public void tokenAndSignReachTheServerAsGiven() {
        region(true);
        network(ConnectivityManager.TYPE_WIFI);
        // The token holds '+', '/' and '=', which form or query encoding could change; the
        // assertion below needs the backend to receive exactly "k+9/Ab==".
        PPUserAccessManager.login(new PPUser("fan_base64", "球迷", ""), "k+9/Ab=="); // a Base64 token
        SnSLiveVideoView video = open("1001").findViewById(R.id.ssv_video);
        waitFor(video::isPlaying);
        assertEquals("k+9/Ab==", backend().lastRequest("/sdk/v1/queryPullStream.do").get("token"));

        // Built by hand rather than by the room, so this path tests the SDK's public entry with
        // the same environment type the app uses.
        SnSLiveConfig config = new SnSLiveConfig(); // the SDK's own entry, with a Base64 signature
        config.setEnvType(EnvConfig.getInstance().getEnvType());
        config.setRoomId("500101");
        // The sign adds '&' and '=' to the Base64 characters; if they were not escaped on the way
        // out, the server would split the value and never see "s+g/N&x=".
        config.setSign("s+g/N&x=");
        video.prepayPlay(config);
        // Polled rather than asserted once, because queryLiveRoomStatus.do is sent asynchronously
        // after prepayPlay returns.
        waitFor(() -> "s+g/N&x=".equals(backend().lastRequest("/sdk/v1/queryLiveRoomStatus.do").get("sign")));
    }

    @Test
    public void changeRateByNumberAfterARateByName() {
        LiveMainActivity activity = PlayerTestSupport.playSmoothOnMobileData("1001").get(); // the 流畅 stream by name
        SnSLiveVideoView video = activity.findViewById(R.id.ssv_video);
        TextView legibility = activity.findViewById(R.id.tv_select_legibility);

        // After 流畅 was chosen by name, order number "2" must land on the same 高清 stream that the
        // saved choice "2" selects in the first test.
        video.changeRate("2"); // the SDK's own switch, by order
        waitFor(() -> video.isPlaying() && "高清".contentEquals(legibility.getText()));
    }
}
