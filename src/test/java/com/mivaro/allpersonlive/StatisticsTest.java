/*
 * Plays room 1001 and reads the analytics records back from ShadowLog under the StatisticsAgent
 * tag, picking them by type prefix. Before launching, the loopback address gets a region and the
 * network is made to look like connected Wi-Fi; @After clears the region. The test then goes
 * through start, background, return, pause, refresh and destroy. It counts threads named
 * statistics to see the hidden room's report thread end.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.RoomSupport.until;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Job 37: while the room plays, StatisticsHelper hands PLAY records (start 1, hidden 6, end 5) and PLAYONLINE
 * records to the analytics stand-in; the room page is tracked when it comes back to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @After
    public void leave() {
        backend().addRegion("127.0.0.1", null);
        RoomSupport.closeAll();
    }

    @Test
    public void playbackSendsStartHideAndEndRecords() {
        backend().addRegion("127.0.0.1", "中国");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<LiveMainActivity> room = RoomSupport.launch("1001");
        SnSLiveVideoView video = room.get().findViewById(R.id.ssv_video);
        until(video::isPlaying);
        // One start record and one online record once playback is running; 500101 in the start
        // record is matched as given.
        until(() -> records("PLAY ").size() == 1 && records("PLAYONLINE ").size() == 1);
        String start = records("PLAY ").get(0);
        assertTrue(start, start.contains("psts=1") && start.contains("chge=0"));
        assertTrue(start, start.contains("biztype=hdzb") && start.contains("roomId=500101"));

        // Live threads named statistics before the room is hidden.
        int reporters = statisticsThreads();
        room.pause();
        // pause writes the hidden record at once, as the second PLAY record, so no wait is needed.
        assertTrue(records("PLAY ").get(1).contains("psts=6"));
        until(() -> statisticsThreads() == reporters - 1); // the hidden room's report thread ends
        until(video::isPausing); // paused in the background, played again at the front
        assertTrue(ShadowLog.getLogsForTag("PageTracker").toString().contains("page end"));
        room.resume();
        assertTrue(ShadowLog.getLogsForTag("PageTracker").toString().contains("page start"));
        until(video::isPlaying);

        room.get().findViewById(R.id.iv_playorpause).performClick(); // paused 1.5 s, then refreshed: a new play
        LiveTestSupport.settle(1500);
        room.get().findViewById(R.id.iv_refresh).performClick();
        // The refresh starts a new play, which brings the PLAY records to four.
        until(() -> video.isPlaying() && records("PLAY ").size() == 4);
        room.pause().stop().destroy();
        List<String> play = records("PLAY ");
        String end = play.get(play.size() - 1);
        assertTrue(play.toString(), end.contains("psts=5"));
        // pt is taken only after '{' or a space, so other keys that end in pt are not matched; a
        // negative value fails the check.
        Matcher pt = Pattern.compile("[{ ]pt=(-?\\d+)").matcher(end);
        assertTrue(end, pt.find() && Long.parseLong(pt.group(1)) >= 0); // the earlier pause is not taken off
    }

    /**
     * Counts by name across every live thread in the JVM, so any thread called statistics is
     * included.
     */
    private static int statisticsThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("statistics".equals(t.getName())) {
                n++;
            }
        }
        return n;
    }

    /** The records of one type the analytics stand-in received. */
    private static List<String> records(String type) {
        List<String> list = new ArrayList<>();
        // type carries a trailing space, so the prefix PLAY does not also match PLAYONLINE
        // records.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsAgent")) {
            if (item.msg.startsWith(type)) {
                list.add(item.msg);
            }
        }
        return list;
    }
}
