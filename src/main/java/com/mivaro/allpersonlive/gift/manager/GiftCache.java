/*
 * Process-wide holder of the gift table, a SparseArray of Gifts keyed by gift id, created lazily
 * by getInstance. setGifts replaces the table only when given a non-null one. getGift looks up an
 * id and notifies the single registered GiftMissingListener whenever the table is null or empty,
 * or lacks that id.
 */
package com.mivaro.allpersonlive.gift.manager;

import android.util.SparseArray;

import com.mivaro.allpersonlive.gift.entity.gift.Gifts;

public class GiftCache {
	public static final String KEY_GIFT_NAME_MAP = "key_gift_name_map";
	public static final String KEY_ALL_GIFT_LIST = "key_all_gift_list";
	public static final String KEY_PROPERTY_CACHE = "key_property_cache";
	public static final String KEY_RECHARGE_ACT_CACHE = "recharge_act_first_tip";
	public static final String SERVER_DIFF_TIME = "server_diff_time";
	private static GiftCache instance;

	private SparseArray<Gifts> gifts;

	public void setGifts(SparseArray<Gifts> gifts) {
		try {
			if (gifts != null) {
				this.gifts = gifts;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SparseArray<Gifts> getGifts() {
		try {
			return this.gifts;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Gifts getGift(int id) {
		Gifts gift = null;
		SparseArray<Gifts> giftSparseArray = getGifts();
		// Example: with ids 3 and 7 stored, getGift(5) returns null and calls onGiftMissing, while
		// getGift(7) returns that entry.
		if (giftSparseArray != null && giftSparseArray.size() != 0 && giftSparseArray.indexOfKey(id) >= 0) {
			gift = giftSparseArray.get(id, null);
		} else {
			if (listener != null) {
				listener.onGiftMissing();
			}
		}
		return gift;
	}

	private GiftCache() {}

	/**
	 * The first call creates the instance; the second check inside the class lock keeps two racing
	 * threads from each constructing one.
	 */
	public static GiftCache getInstance() {
		if (instance == null) {
			synchronized (GiftCache.class) {
				if (instance == null) {
					instance = new GiftCache();
				}
			}
		}
		return instance;
	}

	/**
	 * Only one listener is held: setListener replaces it, and null stops the notifications.
	 */
	private GiftMissingListener listener;

	public void setListener(GiftMissingListener listener) {
		this.listener = listener;
	}



	public interface GiftMissingListener {
		void onGiftMissing();
	}

}
