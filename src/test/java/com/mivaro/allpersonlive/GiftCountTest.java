/*
 * Tests the count picker of the gift panel. A selected gift shows a count row; tapping it pops up
 * a list of gears, and the gear picked becomes the giftNum sent to /gift/present.htm and charged
 * (66 at 10 gold each takes 1000 down to 340). The custom entry at the end of the list opens a
 * dialog in portrait or a keypad popup in landscape, and both cap the count at 9999. chooseCustom
 * and gearsShown find these popups through the application's latest popup window.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.allpersonlive.gift.dialog.giftlist.GiftListView;
import com.mivaro.allpersonlive.gift.dialog.giftsend.CustomSendNumDialog;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.sports.modulepublic.base.LoginHook;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.LiveBackend;

/** Job 22: choosing how many of a gift to send. */
@RunWith(RobolectricTestRunner.class)
public class GiftCountTest {

    @After
    public void tearDown() {
        GiftRoom.tearDown();
    }

    @Test
    public void chosenGearIsTheCountSent() {
        backend().setBalance("localuser", LiveBackend.GOLD, 1000);
        LoginHook.startLogin(null);
        LiveMainActivity a = GiftRoom.open("1001");
        final GiftListView list = GiftRoom.openPanel(a);
        waitFor(() -> "1000".equals(GiftRoom.text(list, R.id.tv_balance)));
        GiftRoom.clickGift(list, "点赞");
        // Selecting a gift shows the count row with a default count of 1.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_send_number).getVisibility());
        assertEquals("1", GiftRoom.text(list, R.id.tv_send_number));
        list.findViewById(R.id.ll_send_number).performClick();
        RecyclerView gears = gearsShown();
        assertEquals(Arrays.asList("", "66", "1", ""), texts(gears)); // reversed, then the custom entry
        // Child 1 is the "66" gear, following the order asserted above.
        gears.getChildAt(1).performClick();
        assertEquals("66", GiftRoom.text(list, R.id.tv_send_number));
        // Keeps a reference to the last request, so the wait below notices a new one by identity
        // even if its fields match.
        final Map<String, String> lastSend = backend().lastRequest("/gift/present.htm");
        settle(250); // the panel drops a tap within 200 ms of the one before
        list.findViewById(R.id.tv_send).performClick();
        waitFor(() -> backend().lastRequest("/gift/present.htm") != lastSend);
        assertEquals("66", backend().lastRequest("/gift/present.htm").get("giftNum"));
        // 66 gifts at 10 gold each is 660, and 1000 minus 660 leaves 340.
        waitFor(() -> backend().balance("localuser", LiveBackend.GOLD) == 340);
    }

    /** Portrait: the custom count dialog refuses 0, caps a typed count at 9999 and takes a digit typed over a selection. */
    @Test
    public void customCountIsCheckedAndCapped() {
        final GiftListView list = chooseCustom();
        LiveMainActivity a = (LiveMainActivity) list.getContext();
        CustomSendNumDialog dialog = null;
        // Takes the last CustomSendNumDialog among the fragments; if there is none, dialog stays
        // null and the next lookup throws.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomSendNumDialog) {
                dialog = (CustomSendNumDialog) f;
            }
        }
        EditText edit = dialog.getDialog().findViewById(R.id.edit_send_num);
        View send = dialog.getDialog().findViewById(R.id.sendBtn);
        // Appending goes through the field's input checks the way a key press would, which setText
        // does not show for each character.
        edit.getText().append("0");
        send.performClick();
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        // A refused count keeps the dialog open.
        assertTrue(dialog.isAdded());
        edit.setText("");
        for (char c : "12000".toCharArray()) {
            edit.getText().append(String.valueOf(c)); // typed one key at a time
        }
        // Typing "12000" key by key stops at the cap: 1, 12, 120, 1200, then the fifth key gives
        // 9999.
        assertEquals("9999", edit.getText().toString());
        edit.getText().replace(0, 4, "5"); // all of it selected and typed over
        assertEquals("5", edit.getText().toString());
        send.performClick();
        assertEquals("5", GiftRoom.text(list, R.id.tv_send_number));
        list.hide(); // hiding clears the selection, so the panel shown again offers no count row
        list.show();
        assertEquals(View.GONE, list.findViewById(R.id.ll_send_number).getVisibility());
    }

    /** Landscape: the keypad builds the count, its delete key drops a digit and its send key applies it. */
    @Test
    @Config(qualifiers = "land")
    public void keypadBuildsCountInLandscape() {
        final GiftListView list = chooseCustom();
        PopupWindow pad = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final RecyclerView keys = pad.getContentView().findViewById(R.id.giftCustomSendPop);
        waitFor(() -> keys.getChildCount() == 12);
        for (int key : new int[]{0, 1, 9, 9, 9, 9, 10}) { // 1 2 0 0 0 0, then delete: 12000 is over the cap
            keys.getChildAt(key).performClick();
        }
        // Trace: 1, 12, 120, 1200, then 12000 is capped to 9999, and delete drops one digit,
        // leaving 999.
        assertEquals("999", GiftRoom.text(list, R.id.tv_send_number));
        // Key 11 is the send key: it closes the pad and keeps the count.
        keys.getChildAt(11).performClick();
        assertFalse(pad.isShowing());
        assertEquals("999", GiftRoom.text(list, R.id.tv_send_number));
    }

    /** Opens room 1001's panel logged in, selects 点赞 and picks the custom entry of its count list. */
    private static GiftListView chooseCustom() {
        LoginHook.startLogin(null);
        LiveMainActivity a = GiftRoom.open("1001");
        final GiftListView list = GiftRoom.openPanel(a);
        // Waits until the panel has all three gifts, so that 点赞 can be found.
        waitFor(() -> GiftRoom.giftNames(list).size() == 3);
        GiftRoom.clickGift(list, "点赞");
        list.findViewById(R.id.ll_send_number).performClick();
        RecyclerView gears = gearsShown();
        // The last child is the custom entry, which opens the dialog or, in landscape, the keypad.
        gears.getChildAt(gears.getChildCount() - 1).performClick();
        settle(200);
        return list;
    }

    private static RecyclerView gearsShown() {
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rv = pop.getContentView().findViewById(R.id.giftSendPop);
        // Waits until every adapter item is laid out as a child, so a child's index equals its
        // position.
        waitFor(() -> rv.getChildCount() == rv.getAdapter().getItemCount());
        return rv;
    }

    private static List<String> texts(RecyclerView rv) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The custom entry's label is empty, as the expected list of gears shows.
            texts.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_send_number)).getText().toString());
        }
        return texts;
    }
}
