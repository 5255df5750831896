/*
 * Helpers shared by the live-room player tests. open and launch build the room the same way a
 * screen launching it would. network fakes Android's connectivity state through Robolectric
 * shadows, and region sets the country that the backend reports for the loopback address.
 * playSmoothOnMobileData chains these helpers to get past the mobile-data prompt, and reset undoes
 * the room and app state after a test. Callers set region and network before opening a room,
 * because the room reads both while it starts.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.mivaro.allpersonlive.common.AppState;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.carrier.PlayerStatusView;
import com.mivaro.asnsplayersdk.SnSLiveVideoView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Shared by the live-room player tests: the room opened the way launch() opens it, the network, the region. */
final class PlayerTestSupport {

    /**
     * The backend looks up a region by this address, so region() only affects requests coming from
     * the local machine.
     */
    static final String LOOPBACK = "127.0.0.1";

    private PlayerTestSupport() {
    }

    /** LiveMainActivity.launch(context, roomId) from a screen, then the started intent built into the Activity. */
    static ActivityController<LiveMainActivity> launch(String roomId) {
        return RoomSupport.launch(roomId);
    }

    static LiveMainActivity open(String roomId) {
        // get() returns the activity that the controller from launch() has already built.
        return launch(roomId).get();
    }

    /** ConnectivityManager.TYPE_WIFI or TYPE_MOBILE as the one connected and active network, or -1 for none. */
    static void network(int type) {
        // Both WiFi and mobile get a NetworkInfo on every call, so a later call fully replaces the
        // state left by an earlier one.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int t : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Only the requested type is CONNECTED; for example, network(TYPE_MOBILE) leaves WiFi
            // DISCONNECTED, and -1 leaves both disconnected.
            NetworkInfo info = ShadowNetworkInfo.newInstance(t == type ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    t, 0, true, t == type ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            // Set by reflection so that getTypeName() on each info reads "WIFI" or "MOBILE".
            ReflectionHelpers.setField(info, "mTypeName", t == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(t, info);
        }
        // Reads back the info stored just above so that the active network is that same object; a
        // negative type sets no active network at all.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : cm.getNetworkInfo(type));
    }

    /** The country the server gives this machine's address: "中国", or none. */
    static void region(boolean china) {
        // Passing null removes the country; the stream server then refuses the address with "902",
        // as PlayerSdkRequestTest shows.
        backend().addRegion(LOOPBACK, china ? "中国" : null);
    }

    /** In China on mobile data: the room asks first, "流畅播放" is tapped and the 流畅 stream plays. */
    static ActivityController<LiveMainActivity> playSmoothOnMobileData(String roomId) {
        region(true);
        network(ConnectivityManager.TYPE_MOBILE);
        ActivityController<LiveMainActivity> room = launch(roomId);
        PlayerStatusView status = room.get().findViewById(R.id.plv_status);
        // On mobile data in China the room first shows its 4G prompt instead of playing, so the
        // tap below can only happen after this state appears.
        waitFor(() -> status.getCurrentStatus() == PlayerStatusView.s_CARRIER_4G);
        status.findViewById(R.id.ll_carrier_player_continue_play).performClick();
        SnSLiveVideoView video = room.get().findViewById(R.id.ssv_video);
        TextView legibility = room.get().findViewById(R.id.tv_select_legibility);
        waitFor(() -> video.isPlaying() && "流畅".contentEquals(legibility.getText()));
        return room;
    }

    /** Back to the start state: rooms left (their channels closed), logged out, mobile data not allowed. */
    static void reset() {
        // Rooms are closed before the app state is reset, so that no open room reacts to the
        // change.
        RoomSupport.closeAll();
        AppState.getInstance().setActive(false);
    }
}
