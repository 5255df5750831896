/*
 * A message carrying an int type code and a Bundle of extras. ofRoomGifts builds the gift-list
 * kind by storing a RoomGifts value under KEY_ROOM_GIFTS with type TYPE_ROOM_GIFTS.
 */
package com.mivaro.allpersonlive.gift;

import android.os.Bundle;

import com.mivaro.allpersonlive.gift.entity.RoomGifts;

public class GiftMessage {
    public static final String KEY_ROOM_GIFTS = "roomGifts";
    public static final String KEY_FREE_GIFT = "freeGift";
    public static final String KEY_SEND_GIFT_SUCCESS = "sendGiftSuccess";
    //送礼物
    public static final int TYPE_1 = 1;
    //请求礼物列表
    public static final int TYPE_ROOM_GIFTS = 2;
    //绑定手机
    public static final int TYPE_3 = 3;
    //免费礼物赠送
    public static final int TYPE_4 = 4;

    public static final int TYPE_5 = 5;

    public int type = 0;
    public Bundle bundle;

    /**
     * Starts with an empty Bundle so that callers can add extras at once.
     */
    public GiftMessage(int type) {
        this.type = type;
        bundle = new Bundle();
    }


    /**
     * Keeps the given Bundle reference as is, including null.
     */
    public GiftMessage(int type, Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    public static GiftMessage ofRoomGifts(RoomGifts value) {
        Bundle bundle = new Bundle();
        // putSerializable takes a Serializable, so RoomGifts must be one. Readers fetch it back
        // with the same key.
        bundle.putSerializable(KEY_ROOM_GIFTS, value);
        return new GiftMessage(TYPE_ROOM_GIFTS, bundle);
    }
}
