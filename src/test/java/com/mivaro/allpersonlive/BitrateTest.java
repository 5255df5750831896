/*
 * Robolectric tests of stream quality selection in room 1001 through PlayerTestSupport. The first
 * test, on Wi-Fi with region(true), opens the landscape picker and chooses 流畅. It then checks the
 * switch notice, the stored choice and its reuse on the next visit, and that mobile data has no
 * stored choice. The second test picks 高清 after the mobile-data prompt. tearDown resets
 * PlayerTestSupport after each test.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static com.mivaro.allpersonlive.PlayerTestSupport.network;
import static com.mivaro.allpersonlive.PlayerTestSupport.region;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.carrier.BitrateChooseUtil;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 9 and 38: the legibility picker (BitRateSelectView) switches the stream; the choice is kept per network (BitrateChooseUtil, LivePreferences). */
@RunWith(RobolectricTestRunner.class)
public class BitrateTest {

    @After
    public void tearDown() {
        PlayerTestSupport.reset();
    }

    @Test
    public void pickAnotherBitrateAndKeepItForThisNetwork() {
        region(true);
        network(ConnectivityManager.TYPE_WIFI);
        ActivityController<LiveMainActivity> room = PlayerTestSupport.launch("1001");
        LiveMainActivity activity = room.get();
        SnSLiveVideoView video = activity.findViewById(R.id.ssv_video);
        TextView legibility = activity.findViewById(R.id.tv_select_legibility);
        // Playback starts asynchronously, so the label is read only once the video view reports
        // playing.
        waitFor(video::isPlaying);
        assertEquals("超清", legibility.getText().toString()); // nothing chosen yet: the best one

        ChatRoomScreen.landscape(room); // the landscape bar shows, with the bitrate label
        legibility.performClick();
        ChatRoomScreen.run(1000); // the bar slides away; the picker stays
        assertEquals(View.GONE, activity.findViewById(R.id.rl_landscape_controller).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rv_bit_rate_select);
        assertTrue(list.isShown());
        // The picker shows three rows, one for each bitrate the room offers.
        assertEquals(3, list.getChildCount());
        TextView fluent = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_ft_name);
            // contentEquals compares against the CharSequence text without converting it. The last
            // matching row wins, and fluent stays null if no row matches.
            if ("流畅".contentEquals(name.getText())) {
                fluent = name;
            }
        }
        fluent.performClick();
        // The switching notice shows at once, before the new stream plays.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_chage_bit_rate).getVisibility());
        // chooseBitrate reads back the choice stored for the current network; the wait ends once
        // it equals "1" and playback has resumed.
        waitFor(() -> video.isPlaying() && "1".equals(BitrateChooseUtil.chooseBitrate(activity)));
        assertEquals("流畅", legibility.getText().toString());

        LiveMainActivity next = PlayerTestSupport.open("1001"); // entering a room again clears the stored roles, not the bitrates
        waitFor(((SnSLiveVideoView) next.findViewById(R.id.ssv_video))::isPlaying);
        assertEquals("流畅", ((TextView) next.findViewById(R.id.tv_select_legibility)).getText().toString());

        network(ConnectivityManager.TYPE_MOBILE);
        // After the switch to mobile data there is no stored choice for that network, so
        // chooseBitrate returns an empty string.
        assertTrue(BitrateChooseUtil.chooseBitrate(activity).isEmpty());
    }

    @Test
    public void pickAfterTheMobileDataPromptIsPlayed() {
        ActivityController<LiveMainActivity> room = PlayerTestSupport.playSmoothOnMobileData("1001");
        LiveMainActivity activity = room.get();
        SnSLiveVideoView video = activity.findViewById(R.id.ssv_video);
        TextView legibility = activity.findViewById(R.id.tv_select_legibility);
        ChatRoomScreen.landscape(room);
        legibility.performClick();
        ChatRoomScreen.run(1000);
        RecyclerView list = activity.findViewById(R.id.rv_bit_rate_select);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_ft_name);
            if ("高清".contentEquals(name.getText())) {
                name.performClick();
            }
        }
        // Playback and the new 高清 label are awaited in one condition, since each arrives
        // asynchronously.
        waitFor(() -> video.isPlaying() && "高清".contentEquals(legibility.getText()));
    }
}
