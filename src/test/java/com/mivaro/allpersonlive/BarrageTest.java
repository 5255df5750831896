/*
 * Robolectric tests of the barrage layer in a landscape live room. barrage returns the first child
 * of ll_danmu, the view that holds the scrolling lines. One test records every line added to it
 * through a hierarchy listener, then toggles its visibility; the other sets the transparency in
 * the settings popup and checks that the alpha survives closing and reopening the room. leave
 * closes room 1001 after each test.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.ChatRoomScreen.ext;
import static com.mivaro.allpersonlive.ChatRoomScreen.landscape;
import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.sports.modulepublic.base.LoginHook;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Job 16: the barrage over the video (BarrageController, BarrageSettingView, the saved "chatBarrage" config). */
@RunWith(RobolectricTestRunner.class)
public class BarrageTest {

    private ActivityController<LiveMainActivity> room;

    @After
    public void leave() {
        ChatRoomScreen.close(room, "1001");
    }

    private static View barrage(LiveMainActivity a) {
        return ((ViewGroup) a.findViewById(R.id.ll_danmu)).getChildAt(0);
    }

    /** In landscape my sent comment and a received one cross the video; the toggle hides the barrage and brings it back. */
    @Test
    public void sentAndReceivedCommentsCrossTheVideoAndToggleHidesIt() {
        // Signs the local user in before the room opens, so that comment can send as that user.
        LoginHook.startLogin(null);
        room = ChatRoomScreen.open("1001");
        LiveMainActivity a = room.get();
        landscape(room);
        List<String> lines = new ArrayList<>(); // a line scrolls across and is removed within one looper run
        ((ViewGroup) barrage(a)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Every child added to the barrage is taken to be a TextView holding one line's
                // text.
                lines.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        ChatRoomScreen.comment(a, "进球了");
        waitFor(() -> lines.contains("进球了"));
        backend().push("1001", "C10", "好球", ext("userId", "fan_wang", "userName", "王球迷"));
        waitFor(() -> lines.contains("好球"));

        a.findViewById(R.id.iv_openorclose_danmu).performClick();
        // The first click hides the barrage view itself with GONE, and the second restores
        // VISIBLE.
        assertEquals(View.GONE, barrage(a).getVisibility());
        a.findViewById(R.id.iv_openorclose_danmu).performClick();
        assertEquals(View.VISIBLE, barrage(a).getVisibility());
    }

    /** The transparency chosen in the settings is applied, and again on the next visit. */
    @Test
    public void transparencyIsKeptForTheNextVisit() {
        room = ChatRoomScreen.open("1001");
        LiveMainActivity a = room.get();
        landscape(room);
        a.findViewById(R.id.iv_danmu_set).performClick();
        // getLatestPopupWindow returns the last popup shown in the application, here the settings
        // opened by the click above.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((SeekBar) popup.getContentView().findViewById(R.id.seekbar_transparencySeekBar)).setProgress(30);
        // Progress 30 gives alpha 0.5; the mapping from progress to alpha lives in the settings
        // view, and this assertion pins its value.
        assertEquals(0.5f, barrage(a).getAlpha(), 0.001f);

        // The room is closed before it is reopened, so the alpha below can only come from the
        // saved config, not from the old activity.
        ChatRoomScreen.close(room, "1001");
        room = ChatRoomScreen.open("1001");
        assertEquals(0.5f, barrage(room.get()).getAlpha(), 0.001f);
    }
}
