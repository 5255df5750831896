/*
 * Helpers that open a room and its gift panel the way a user would, then read or tap the panel's
 * views. open waits until the gift dialog's presenter holds room info, and openPanel needs that,
 * because the panel is drawn from it. Finding views walks the visible view tree depth first. A
 * hidden branch is skipped entirely, so gift names come back in the order they are laid out on
 * screen.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.allpersonlive.gift.dialog.giftlist.GiftListDialog;
import com.mivaro.allpersonlive.gift.dialog.giftlist.GiftListView;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;

import java.util.ArrayList;
import java.util.List;

/** The gift tests' way into a live room and its gift panel, as the app opens them. */
final class GiftRoom {

    private GiftRoom() {
    }

    /** LiveMainActivity.launch, then the started intent run as the Activity; waits for /room/in.htm. */
    static LiveMainActivity open(String roomId) {
        final LiveMainActivity a = RoomSupport.open(roomId);
        // getGiftListDialog(false) is passed false, and the wait lasts until the presenter has
        // room info from /room/in.htm, so callers can use the panel without racing that reply.
        waitFor(() -> a.getGiftListDialog(false).getPresenter().getRoomInfo() != null);
        return a;
    }

    /** Taps the chat tab's gift button (portrait) and waits for the panel's list view. */
    static GiftListView openPanel(final LiveMainActivity a) {
        a.findViewById(R.id.iv_send_gift).performClick();
        // The dialog fragment and its Dialog are created asynchronously, so list(a) stays null
        // until both exist.
        waitFor(() -> list(a) != null && list(a).isShown());
        return list(a);
    }

    static GiftListDialog dialog(LiveMainActivity a) {
        return (GiftListDialog) a.getSupportFragmentManager().findFragmentByTag(GiftListDialog.TAG);
    }

    static GiftListView list(LiveMainActivity a) {
        GiftListDialog d = dialog(a);
        // Returns null while the fragment has not been added or its Dialog has not been built yet,
        // and openPanel's wait relies on that.
        return d == null || d.getDialog() == null ? null : (GiftListView) d.getDialog().findViewById(R.id.giftsMainView);
    }

    /** The names on the visible gift items of the panel, in order. */
    static List<String> giftNames(View root) {
        List<String> names = new ArrayList<>();
        collect(root, R.id.tv_gift_name, names);
        return names;
    }

    /** The visible views with the id under root, depth first. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        find(root, id, found);
        return found;
    }

    private static void find(View v, int id, List<View> found) {
        // An invisible view ends the search for its whole subtree, so views on hidden pages or
        // tabs are never returned.
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    private static void collect(View root, int id, List<String> names) {
        for (View v : views(root, id)) {
            names.add(((TextView) v).getText().toString());
        }
    }

    /** Taps the panel item showing the gift name (the row of the page's grid). */
    static void clickGift(View root, String name) {
        for (View v : views(root, R.id.tv_gift_name)) {
            if (name.equals(((TextView) v).getText().toString())) {
                View row = v;
                // Climbs from the name's TextView up to the RecyclerView's direct child, which is
                // the item view a user's tap would hit.
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                row.performClick();
                return;
            }
        }
        // The error lists the names that were visible, to show which page or state the panel was
        // actually in.
        throw new AssertionError("no gift " + name + " in " + giftNames(root));
    }

    static String text(View root, int id) {
        // The view with this id has to exist under root and be a TextView, otherwise the cast or
        // the call fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Leaves the rooms the test opened (so their channels get no later test's messages) and logs out. */
    static void tearDown() {
        RoomSupport.closeAll();
    }
}
