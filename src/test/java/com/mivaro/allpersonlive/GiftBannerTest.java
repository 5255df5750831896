/*
 * Robolectric tests for the gift banners drawn over the video. The first test pushes a gift
 * through the test backend onto the room's channel, waits for the upper banner to show the sender,
 * and then checks the text and the background chosen by the count. The second test skips the
 * channel and feeds ChatMessageBean objects straight to the banner container, to check how combo
 * ids pick a banner lane. openConnected and pushGift are shared with the effect test.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mivaro.allpersonlive.entity.result.bean.ChatMessageBean;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.view.giftbanner.GiftBannerContainer;
import com.mivaro.allpersonlive.view.giftbanner.GiftBannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.LinkedHashMap;
import java.util.Map;

/** Job 24: gifts sent by others in the room run as banners over the video. */
@RunWith(RobolectricTestRunner.class)
public class GiftBannerTest {

    /** Opens the room and waits until its message channel is connected. */
    static LiveMainActivity openConnected(String roomId) {
        // Counted before the room opens, so that the wait below sees a new socket and not one left
        // by an earlier test; here any increase is enough.
        final int before = backend().channelCount(roomId);
        LiveMainActivity a = GiftRoom.open(roomId);
        waitFor(() -> backend().channelCount(roomId) > before);
        return a;
    }

    /** A gift from another viewer, as the server pushes it to the room's channel. */
    static void pushGift(String roomId, String user, String name, int giftId, int num, int comboNum, int comboId) {
        // A LinkedHashMap keeps the fields in insertion order in the pushed message.
        Map<String, String> ext = new LinkedHashMap<>();
        ext.put("userId", user);
        ext.put("userName", name);
        ext.put("avatarPic", backend().url() + "/img/" + user + ".png");
        ext.put("giftId", String.valueOf(giftId));
        ext.put("giftNum", String.valueOf(num));
        ext.put("comboNum", String.valueOf(comboNum));
        ext.put("comboId", String.valueOf(comboId));
        ext.put("roomId", roomId);
        // Sends a B10 message with empty content, carrying the gift in its ext fields.
        backend().push(roomId, "B10", "", ext);
    }

    @After
    public void tearDown() {
        // Closes the room so that its state does not leak into the next test.
        GiftRoom.tearDown();
    }

    @Test
    public void othersGiftRunsAsBanner() {
        LiveMainActivity a = openConnected("1001");
        // Sends gift 2, count 66, comboNum 1, comboId 0; the count of 66 is what selects the
        // background checked below.
        pushGift("1001", "fan_wang", "王球迷", 2, 66, 1, 0);
        final GiftBannerView above = a.findViewById(R.id.aboveBannerView);
        // Polled, because the message arrives asynchronously over the channel.
        waitFor(() -> "王球迷".equals(GiftRoom.text(above, R.id.tvSender)));
        assertEquals("送出点赞", GiftRoom.text(above, R.id.tv_sendWhat));
        View card = above.findViewById(R.id.layout_gift);
        // getCreatedFromResId gives the resource the background drawable was inflated from.
        assertEquals(R.drawable.gift_banner_bg_2, Shadows.shadowOf(card.getBackground()).getCreatedFromResId()); // 66 or more
    }

    /** Messages of one combo merge into the banner showing it; another gift takes the second lane. */
    @Test
    public void comboMergesIntoItsBanner() {
        // The room is opened without waiting for the channel, because messages are handed straight
        // to the container.
        LiveMainActivity a = GiftRoom.open("1003");
        GiftBannerContainer banners = a.findViewById(R.id.giftbanner);
        GiftBannerView above = a.findViewById(R.id.aboveBannerView);
        GiftBannerView below = a.findViewById(R.id.belowBannerView);
        banners.addBannerGiftMsg(gift("fan_chen", "陈球迷", 1, 1, 7001));
        // Same comboId 7001 with comboNum raised to 2, so this message merges into the banner
        // already showing 7001 instead of taking a lane.
        banners.addBannerGiftMsg(gift("fan_chen", "陈球迷", 1, 2, 7001));
        banners.addBannerGiftMsg(gift("fan_wang", "王球迷", 2, 1, 7002));
        // Both lanes are animating: the upper one holds the merged combo and the lower one holds
        // 7002.
        assertTrue(above.isAnimRun() && below.isAnimRun());
        assertEquals(7001, above.getComboId());
        assertEquals("陈球迷", GiftRoom.text(above, R.id.tvSender));
        assertEquals(7002, below.getComboId());
        assertEquals("王球迷", GiftRoom.text(below, R.id.tvSender));
    }

    /**
     * Builds a B10 bean as the container receives it, with no roomId or avatar, and giftNum always
     * 1.
     */
    private static ChatMessageBean gift(String user, String name, int giftId, int comboNum, int comboId) {
        Map<String, String> ext = new LinkedHashMap<>();
        ext.put("userId", user);
        ext.put("userName", name);
        ext.put("giftId", String.valueOf(giftId));
        ext.put("giftNum", "1");
        ext.put("comboNum", String.valueOf(comboNum));
        ext.put("comboId", String.valueOf(comboId));
        ChatMessageBean bean = new ChatMessageBean();
        bean.setType("B10");
        bean.setExt(ext);
        return bean;
    }
}
