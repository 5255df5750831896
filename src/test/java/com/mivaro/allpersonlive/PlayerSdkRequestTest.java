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
import com.mivaro.asnsplayersdk.SnSLiveVideoView;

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
        PlayerTestSupport.reset();
    }

    @Test
    public void savedChoicePicksTheStreamAnd902MeansNoRights() {
        region(true);
        network(ConnectivityManager.TYPE_WIFI);
        BitrateChooseUtil.saveUserChoose(RuntimeEnvironment.getApplication(), "2");
        LiveMainActivity activity = open("1001");
        SnSLiveVideoView video = activity.findViewById(R.id.ssv_video);
        waitFor(video::isPlaying);
        assertEquals("高清", ((TextView) activity.findViewById(R.id.tv_select_legibility)).getText().toString());
        assertEquals("500101", backend().lastRequest("/sdk/v1/queryPullStream.do").get("roomId"));

        region(false); // the stream server refuses this address now: "902"
        activity.findViewById(R.id.iv_refresh).performClick();
        PlayerStatusView status = activity.findViewById(R.id.plv_status);
        waitFor(() -> status.getCurrentStatus() == PlayerStatusView.s_NO_AUTHORIZITION);
        assertFalse(video.isPlaying());
    }
}
