package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.ChatRoomScreen.landscape;
import static com.mivaro.allpersonlive.ChatRoomScreen.run;
import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.allpersonlive.barrage.ChatBarrageHelper;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.sports.modulepublic.base.LoginHook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /** In landscape my sent comment crosses the video; the toggle hides the barrage and brings it back. */
    @Test
    public void sentCommentCrossesTheVideoAndToggleHidesIt() {
        LoginHook.startLogin(null);
        room = ChatRoomScreen.open("1001");
        LiveMainActivity a = room.get();
        landscape(room);
        List<String> lines = new ArrayList<>(); // a line scrolls across and is removed within one looper run
        ((ViewGroup) barrage(a)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                lines.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        a.findViewById(R.id.tv_send_message).performClick();
        run(100);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.info_send_et)).setText("进球了");
        settle(550); // past the send button's 500 ms double-tap guard
        d.findViewById(R.id.info_send_btn).performClick();
        waitFor(() -> lines.contains("进球了"));

        a.findViewById(R.id.iv_openorclose_danmu).performClick();
        assertEquals(View.GONE, barrage(a).getVisibility());
        a.findViewById(R.id.iv_openorclose_danmu).performClick();
        assertEquals(View.VISIBLE, barrage(a).getVisibility());
    }

    /** Transparency, text size and position chosen in the settings are saved; the transparency is applied again next visit. */
    @Test
    public void settingsAreSavedAndReadBack() {
        room = ChatRoomScreen.open("1001");
        LiveMainActivity a = room.get();
        landscape(room);
        a.findViewById(R.id.iv_danmu_set).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View settings = popup.getContentView();
        ((SeekBar) settings.findViewById(R.id.seekbar_transparencySeekBar)).setProgress(30);
        ((SeekBar) settings.findViewById(R.id.seekbar_font_size)).setProgress(100);
        settings.findViewById(R.id.iv_location_bottom).performClick();
        assertEquals(Arrays.asList(50, 2, 2), ChatBarrageHelper.loadBarrageSettings(a));
        assertEquals(0.5f, barrage(a).getAlpha(), 0.001f);

        ChatRoomScreen.close(room, "1001");
        room = ChatRoomScreen.open("1001");
        assertEquals(0.5f, barrage(room.get()).getAlpha(), 0.001f);
        assertEquals(50, (int) ChatBarrageHelper.loadBarrageSettings(room.get()).get(0));
    }
}
