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
        until(() -> records("PLAY ").size() == 1 && records("PLAYONLINE ").size() == 1);
        String start = records("PLAY ").get(0);
        assertTrue(start, start.contains("psts=1") && start.contains("chge=0"));
        assertTrue(start, start.contains("biztype=hdzb") && start.contains("roomId=500101"));

        room.pause();
        assertTrue(records("PLAY ").get(1).contains("psts=6"));
        assertTrue(ShadowLog.getLogsForTag("PageTracker").toString().contains("page end"));
        room.resume();
        assertTrue(ShadowLog.getLogsForTag("PageTracker").toString().contains("page start"));
        room.pause().stop().destroy();
        List<String> play = records("PLAY ");
        assertTrue(play.toString(), play.get(play.size() - 1).contains("psts=5"));
    }

    /** The records of one type the analytics stand-in received. */
    private static List<String> records(String type) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsAgent")) {
            if (item.msg.startsWith(type)) {
                list.add(item.msg);
            }
        }
        return list;
    }
}
