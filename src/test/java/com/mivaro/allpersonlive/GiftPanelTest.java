/*
 * Covers how the gift panel is filled in a live room and how its gift list is chosen. The
 * end-to-end tests open a room through GiftRoom, open the panel and wait for the backend's replies
 * to draw the gift names and balances. The other tests go straight to lower-level pieces: a
 * standalone GiftRoomManager whose room changes before a reply arrives,
 * RoundedCornersTransformation cache ids, and GiftUtils.pickRoomGifts run on policies built from
 * JSON. Every test that opens a room leaves it in tearDown.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.settle;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.allpersonlive.gift.GiftMessage;
import com.mivaro.allpersonlive.gift.dialog.giftlist.GiftListView;
import com.mivaro.allpersonlive.gift.entity.RoomGifts;
import com.mivaro.allpersonlive.gift.manager.GiftCache;
import com.mivaro.allpersonlive.gift.manager.GiftRoomManager;
import com.mivaro.allpersonlive.gift.manager.GiftUtils;
import com.mivaro.allpersonlive.gift.util.RoundedCornersTransformation;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.sports.modulepublic.base.LoginHook;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.LiveBackend;

/** Job 19: the gift panel opened from the live room shows the room's gifts and the balance. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    @After
    public void tearDown() {
        GiftRoom.tearDown();
    }

    @Test
    public void giftButtonOpensPanelWithRoomGiftsAndBalance() {
        // Balances are stored on the backend before login, so the balance fetched for the
        // logged-in user is already 120 gold and 30 diamonds.
        backend().setBalance("localuser", LiveBackend.GOLD, 120);
        backend().setBalance("localuser", LiveBackend.DIAMOND, 30);
        LoginHook.startLogin(null);
        LiveMainActivity a = GiftRoom.open("1001");
        final GiftListView list = GiftRoom.openPanel(a);
        // Items are drawn asynchronously, so the test waits for all three names to appear before
        // it checks their order.
        waitFor(() -> GiftRoom.giftNames(list).size() == 3);
        assertEquals(Arrays.asList("鲜花", "点赞", "火箭"), GiftRoom.giftNames(list));
        // The balance comes in separately from the gift list and can arrive later, so it gets its
        // own wait.
        waitFor(() -> "120".equals(GiftRoom.text(list, R.id.tv_balance)));
        assertEquals("30", GiftRoom.text(list, R.id.tv_diamonds));
    }

    /** The room policy with a schedule that holds now wins over the first one; the config drops gifts off sale. */
    @Test
    public void roomPolicyAndGiftConfigDecideTheGiftsShown() {
        // There is no login here, so the panel's balance field must stay empty, which the last
        // assert checks.
        LiveMainActivity a = GiftRoom.open("1002");
        final GiftListView list = GiftRoom.openPanel(a);
        waitFor(() -> GiftRoom.giftNames(list).size() == 2);
        assertEquals(Arrays.asList("点赞", "火箭"), GiftRoom.giftNames(list));
        // The lookup goes through the shared cache that the gift configuration fills, so gift 1 is
        // present even though this room's panel does not list it.
        assertNotNull(GiftCache.getInstance().getGift(1));
        assertNull(GiftCache.getInstance().getGift(4)); // status 0: off sale
        assertEquals("", GiftRoom.text(list, R.id.tv_balance)); // logged out: no balance
    }

    /** A room's policy reply that comes after the manager moved on to another room posts no gifts. */
    @Test
    public void policyReplyOfRoomLeftIsDropped() {
        // A manager created on its own, outside any activity, so the listener below sees every
        // event it posts.
        GiftRoomManager manager = new GiftRoomManager();
        final List<Integer> posted = new ArrayList<>();
        manager.addListener(event -> {
            if (event.type == GiftMessage.TYPE_ROOM_GIFTS) {
                // Records the policy id of every room-gift event. The wanted result is exactly
                // [2], that is, nothing from room 1001.
                posted.add(((RoomGifts) event.bundle.get(GiftMessage.KEY_ROOM_GIFTS)).getPolicyID());
            }
        });
        manager.init(RuntimeEnvironment.getApplication(), "1001");
        manager.init(RuntimeEnvironment.getApplication(), "1002"); // 1001's request still pending
        // Waits for room 1002's reply to be posted, then settle leaves time for a late 1001 reply
        // to arrive and prove it is dropped.
        waitFor(() -> posted.contains(2));
        settle(300);
        assertEquals(Arrays.asList(2), posted);
    }

    /** Each rounded-corner icon transformation keeps its own radius, and so its own Glide cache key. */
    @Test
    public void roundedCornersKeepTheirOwnRadius() {
        RoundedCornersTransformation icons = new RoundedCornersTransformation(RuntimeEnvironment.getApplication());
        // The id is read before a second instance with radius 10 is created. Creating that
        // instance must not change the first one's id.
        String key = icons.getId();
        new RoundedCornersTransformation(RuntimeEnvironment.getApplication(), 10);
        assertEquals(key, icons.getId());
    }

    /** Policies whose dates or weekdays leave out now are skipped for the first one; tab ids off sale are dropped. */
    @Test
    public void policyOutOfScheduleFallsBackToFirst() {
        // pickRoomGifts removes gifts that are off sale, which it can only do once the cache is
        // loaded.
        waitFor(() -> GiftCache.getInstance().getGifts() != null); // the app's preload of /gift/list.htm
        String day = "\"startTime\":\"00:00:00\",\"endTime\":\"23:59:59\"";
        // Policy 1 has no schedule. Policy 2's dates ended long ago. Policy 3 has dates that cover
        // now but an empty weekday list, so no day matches. Only policy 1 is left.
        List<RoomGifts> policies = new Gson().fromJson("[{\"policyID\":1,\"appTabs\":[{\"items\":[1,4]}]},"
                + "{\"policyID\":2,\"startDate\":\"2000-01-01\",\"endDate\":\"2001-01-01\"," + day + ",\"appTabs\":[{\"items\":[2]}]},"
                + "{\"policyID\":3,\"startDate\":\"2000-01-01\",\"endDate\":\"2099-12-31\"," + day + ",\"week\":[],"
                + "\"appTabs\":[{\"items\":[3]}]}]", new TypeToken<List<RoomGifts>>() { }.getType());
        RoomGifts picked = GiftUtils.pickRoomGifts(policies, false);
        assertEquals(1, picked.getPolicyID());
        // Tab items [1,4] turn into one gift, because gift 4 has status 0 in the config.
        assertEquals(1, picked.getRoomGifts().size()); // gift 4 is off sale
        assertEquals("鲜花", picked.getRoomGifts().get(0).getCnName());
    }
}
