/*
 * Tests the room's two advert slots, filled from the backend's ad settings. The test waits for
 * both slots to appear and reads the advert data from each slot's tag. It then opens the second
 * advert as a started activity and the first in WebViewDialog. Finally it moves the main looper's
 * clock 61 minutes and checks that only the advert with the one-hour end time has been hidden. A
 * real sleep between the two taps gets past the fast-click guard.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.RoomSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mivaro.allpersonlive.advert.bean.AdvertData;
import com.mivaro.allpersonlive.advert.webview.WebViewDialog;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 32: RoomAdvertLoader puts the room's adverts of /room/adsetting.htm in two slots, each shown until its end
 * time; a tap opens the advert (slot position 0 in the web dialog, others as a native page).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAdvertTest {

    @After
    public void leave() {
        RoomSupport.closeAll();
    }

    @Test
    public void twoSlotsShowTheRoomsAdvertsUntilTheirEndAndOpenThem() throws Exception {
        LiveMainActivity room = RoomSupport.open("1001");
        View ads = room.findViewById(R.id.ri_p);
        // The slot's parent view is what is shown or hidden and what holds the advert data as its
        // tag.
        View first = (View) ads.findViewById(R.id.img_advert_1).getParent();
        View second = (View) ads.findViewById(R.id.img_advert_2).getParent();
        until(() -> first.getVisibility() == View.VISIBLE && second.getVisibility() == View.VISIBLE);

        // ad 1 (weight 1) takes slot 1; ad 2 (for rooms 800101 and 800103, not closable) slot 2; ad 3 is over
        assertEquals(backend().url() + "/ad/1", ((AdvertData.ItemData) first.getTag()).getHref());
        assertEquals(backend().url() + "/ad/2", ((AdvertData.ItemData) second.getTag()).getHref());
        assertEquals(View.VISIBLE, ads.findViewById(R.id.img_close_1).getVisibility());
        // INVISIBLE rather than GONE, so the close button keeps its space in the layout.
        assertEquals(View.INVISIBLE, ads.findViewById(R.id.img_close_2).getVisibility());

        ads.findViewById(R.id.img_advert_2).performClick();
        // Tapping slot 2 starts an activity whose data is the advert's link.
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals(backend().url() + "/ad/2", page.getDataString());
        Thread.sleep(600); // past the fast-click guard
        ads.findViewById(R.id.img_advert_1).performClick();
        // The dialog is added asynchronously and is found by its class name used as the fragment
        // tag.
        until(() -> room.getSupportFragmentManager().findFragmentByTag(WebViewDialog.class.getName()) != null);
        WebViewDialog dialog = (WebViewDialog) room.getSupportFragmentManager().findFragmentByTag(WebViewDialog.class.getName());
        assertEquals(backend().url() + "/ad/1", dialog.getArguments().getString("url"));

        // ad 1 ends an hour after it was served, ad 2 after two hours
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
    }
}
