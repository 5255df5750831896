/*
 * Opens room 1001, waits until the room name shows in tv_competition (a sign that the room info
 * has loaded), taps the share icon and checks that the latest popup is a showing SharePopupWindow.
 */
package com.mivaro.allpersonlive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 33: the room's share button opens the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareRoomTest {

    @After
    public void leave() {
        RoomSupport.closeAll();
    }

    @Test
    public void shareButtonShowsTheSharePopup() {
        LiveMainActivity room = RoomSupport.open("1001");
        RoomSupport.until(() -> RoomSupport.shows(room.findViewById(R.id.tv_competition), "赵解说中超直播间"));
        room.findViewById(R.id.iv_share).performClick();
        // The application shadow keeps the popup window opened most recently, so this is the one
        // the share tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SharePopupWindow);
        assertTrue(popup.isShowing());
    }
}
