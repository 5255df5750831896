/*
 * Renders a gift message (type B10). It shows the sender's name and icon, a fixed "sent to host"
 * phrase, the gift image loaded asynchronously, then the gift name and count in pink. Gift details
 * are looked up in GiftCache by the numeric id taken from the payload.
 */
package com.mivaro.allpersonlive.view.chatlist.viewbinder;

import android.content.Context;

import com.mivaro.allpersonlive.common.SpanTextBuilder;
import com.mivaro.allpersonlive.common.TextFormatter;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.manager.GiftCache;
import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.model.ChatUserInfo;
import com.mivaro.allpersonlive.view.chatlist.span.SpanUtils;
import com.mivaro.allpersonlive.view.chatlist.view.ViewHolder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.TextViewBinder;

import java.util.Map;

public class GiftViewBinder extends TextViewBinder {
    private final int TEXT_COLOR = 0xFF002025;
    private final int GIFT_NAME_COLOR = 0xFFFB309B;
    private Context context;

    public GiftViewBinder(Context context) {
        this.context = context;
    }

    @Override
    public String[] getChatType() {
        return new String[]{"B10"};
    }

    @Override
    public <T> void onBindText(SpanTextBuilder builder, ChatMsgItem<T> item, ViewHolder viewHolder) {
        if (item.user != null) {
            ChatUserInfo user = item.user;
            SpanUtils.setSpanIcon(context, builder, user.userName, user.userId, user.userType, false);
        }
        String giftIcon = "";
        String giftName = "礼物 ";
        int count = 1;
        // Without a Map payload the defaults stay: empty icon, generic gift name, count 1.
        if (item.data != null && item.data instanceof Map) {
            Map data = (Map) item.data;
            String id = (String) data.get("giftId");
            // A missing or non-numeric giftId parses to 0. A cache miss substitutes a placeholder
            // Gifts with an empty icon and the generic name, so icon and name are still set.
            int giftId = TextFormatter.parseIntOrDefault(id, 0);
            Gifts gift = GiftCache.getInstance().getGift(giftId);
            if(gift == null){
                gift = new Gifts();
                gift.setIcon("");
                gift.setCnName("礼物");
            }
            // giftNum parses the same way with default 1, so "5" shows "x5" and "abc" shows "x1".
            count = TextFormatter.parseIntOrDefault((String) data.get("giftNum"), 1);
            giftIcon = gift.getIcon();
            giftName = gift.getCnName() + " ";
        }
        String sendTo = "送给"+"主播 ";
        builder.appendColor(sendTo, TEXT_COLOR);
        // Only a null icon skips the image; an empty string still reaches drawAsyncImage.
        if (giftIcon != null) {
            commonViewBinder.drawAsyncImage(builder, giftIcon, 15.0f);
        }
        builder.appendColor(giftName + "x" + count, GIFT_NAME_COLOR);
    }
}
