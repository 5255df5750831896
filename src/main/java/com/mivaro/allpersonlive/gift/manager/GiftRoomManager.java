/*
 * Keeps the gift state of the current live room and sends changes to registered
 * GiftResultListeners as GiftMessage events. init and resetState load the full gift configuration
 * when GiftCache holds no gifts and always load the room policy. The policy's gift list is turned
 * into roomGifts by GiftUtils.pickRoomGifts on an io thread and posted on the main thread. Balance
 * queries and login changes update balance and post their own events. resetRoom cancels pending
 * policy work and clears the room identity and the loaded list.
 */
package com.mivaro.allpersonlive.gift.manager;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.module.login.Invocation.PPUserAccessSubscriber;
import com.mivaro.allpersonlive.entity.result.AllGiftConfigResult;
import com.mivaro.allpersonlive.entity.result.EnterRoomResult;
import com.mivaro.allpersonlive.entity.result.QueryBalanceResult;
import com.mivaro.allpersonlive.entity.result.RoomPolicyResult;
import com.mivaro.allpersonlive.entity.result.SendGiftResult;
import com.mivaro.allpersonlive.gift.GiftMessage;
import com.mivaro.allpersonlive.gift.listener.GiftResultListener;
import com.mivaro.allpersonlive.gift.listener.ResultCallback;
import com.mivaro.allpersonlive.gift.listener.SendGiftCallback;
import com.mivaro.allpersonlive.gift.entity.RoomGifts;
import com.mivaro.allpersonlive.gift.util.MiscUtils;
import com.mivaro.allpersonlive.logic.callback.LiveApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiftRoomManager {

	/**
	 * dispatchEvent calls listeners in the order they were added.
	 */
	private CopyOnWriteArrayList<GiftResultListener> listeners;
	public SendGiftCallback listener;

	/**
	 * Built on the first call and then reused. Login success posts a login event; logout first
	 * drops the cached balance and then posts that event, so getBalance returns null for listeners
	 * handling it.
	 */
	public PPUserAccessSubscriber getLoginSubscriber() {
		if (loginSubscriber == null) {
			loginSubscriber = new PPUserAccessSubscriber() {
				@Override
				public void onLoginSuccess() {
					postLoginEvent();
				}

				@Override
				public void onLogout() {
					balance = null;
					postLoginEvent();
				}
			};
		}
		return loginSubscriber;
	}

	public GiftRoomManager() {
		listeners = new CopyOnWriteArrayList<>();
	}

	private PPUserAccessSubscriber loginSubscriber;

		public void setSendGiftCallback(SendGiftCallback listener) {
		this.listener = listener;
	}

	/**
	 * Set to true when the room-policy pipeline completes or fails; cleared by resetState and
	 * resetRoom.
	 */
	public boolean giftsLoaded = false;

	/**
	 * Last non-empty result of pickRoomGifts; resetRoom leaves it in place.
	 */
	public RoomGifts roomGifts;

	private List<RoomGifts> giftList;

	public EnterRoomResult.ActorInfo actor;

	public EnterRoomResult.RoomInfo roomInfo;

	/**
	 * Pending room-policy pipeline; it is disposed on reset so a late result is not posted after
	 * the room changes.
	 */
	private Disposable subscription = null;

	public QueryBalanceResult.BalanceBean balance = null;

	private int roomId = 0;

	private ResultCallback<QueryBalanceResult.BalanceBean> balanceCallback;

	private ResultCallback<SendGiftResult.SendGiftBean> sendGiftCallback;

	/**
	 * Built once and reused. An error clears balance and success stores it, each followed by a
	 * balance event; onFailure changes nothing and posts nothing.
	 */
	private ResultCallback<QueryBalanceResult.BalanceBean> getBalanceCallback() {
		if (balanceCallback == null) {
			balanceCallback = new ResultCallback<QueryBalanceResult.BalanceBean>() {
				@Override
				public void onError(Throwable error) {
					balance = null;
					postBalanceEvent();
				}

				@Override
				public void onSuccess(QueryBalanceResult.BalanceBean data) {
					balance = data;
					postBalanceEvent();
				}

				@Override
				public void onFailure(String errorMsg) {}
			};
		}
		return balanceCallback;
	}

	private final String extractNumber(String str) {
		if (str == null) {
			return null;
		}
		try {
			Pattern pattern = Pattern.compile("-?\\d{2,13}");
			Matcher matcher = pattern.matcher(str);
			String num = null;
			if (matcher.find()) {
				num = matcher.group();
			}
			return num;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	public final void setRoomInfo(EnterRoomResult.ActorInfo actor, EnterRoomResult.RoomInfo room) {
		this.actor = actor;
		this.roomInfo = room;
	}

	public void setRoomId(String roomId) {
		this.roomId = MiscUtils.parseIntSafe(roomId, 0);
	}

	public String getRoomId() {
		// roomInfo.id from setRoomInfo wins; otherwise the number stored by setRoomId is turned
		// back into text, giving "0" after resetRoom.
		return roomInfo != null ? roomInfo.id : roomId + "";
	}

	public EnterRoomResult.RoomInfo getRoomInfo() {
		return roomInfo;
	}

	public String getUserId() {
		return actor != null ? actor.userId : "";
	}

	public EnterRoomResult.ActorInfo getActor() {
		return actor;
	}

	public void init(Context context, String roomId) {
		// The id is set before resetState because both loads read getRoomId.
		setRoomId(roomId);
		resetState();

	}
	public void resetState() {
		giftsLoaded = false;
		giftList = null;
		if (subscription != null && !subscription.isDisposed()) {
			subscription.dispose();
		}
		// The full configuration is fetched only when the cache is empty, but the room policy is
		// fetched every time.
		if (GiftCache.getInstance().getGifts() == null || GiftCache.getInstance().getGifts().size() <= 0) {
			loadAllGiftConfig(GiftConstants.VERSION, getRoomId());
		}
		loadRoomPolicy(GiftConstants.VERSION, getRoomId());
	}

	public void queryBalance() {
            LiveApi.queryBalance(getBalanceCallback());
	}

	public void reloadAllGifts() {
		loadAllGiftConfig(GiftConstants.VERSION, getRoomId());
	}

	public void reloadRoomPolicy() {
		loadRoomPolicy(GiftConstants.VERSION, getRoomId());
	}

	public QueryBalanceResult.BalanceBean getBalance() {
		return balance;
	}
	/**
	 * 登录事件
	 */
	public void postLoginEvent() {
		dispatchEvent(new GiftMessage(1));
	}
	/**
	 * 设置余额事件
	 */
	public void postBalanceEvent() {
		// The event carries an empty bundle, so the amount itself is available only through
		// getBalance.
		Bundle bundle = new Bundle();
		dispatchEvent(new GiftMessage(4, bundle));
	}

	public void loadAllGiftConfig(String version, String roomId) {
           LiveApi.allGiftConfig(version, MiscUtils.parseIntSafe(roomId, 0), new ResultCallback<AllGiftConfigResult.AllGiftConfigBean>() {
			@Override
			public void onError(Throwable error) {}

			@Override
			public void onSuccess(AllGiftConfigResult.AllGiftConfigBean data) {
				// Hands the config items, or null, to GiftUtils.filterCostGifts; errors and
				// failures are ignored.
				GiftUtils.filterCostGifts(data != null ? data.items : null);
			}

			@Override
			public void onFailure(String errorMsg) {}
		});
	}

	public void loadRoomPolicy(String version, String roomId) {
          LiveApi.roomPolicy(version, MiscUtils.parseIntSafe(roomId, 0), new ResultCallback<RoomPolicyResult.RoomPolicyBean>() {
			@Override
			public void onError(Throwable error) { }

			@Override
			public void onSuccess(RoomPolicyResult.RoomPolicyBean data) {
				// A reply for a room left since the request was sent is dropped.
				if (MiscUtils.parseIntSafe(roomId, 0) != MiscUtils.parseIntSafe(getRoomId(), 0)) {
					return;
				}
				List<RoomGifts> list = data != null ? data.items : null;
				final List<RoomGifts> gifts = list == null ? new ArrayList<>() : list;
                            // The map step stores the list in giftList and picks the room gifts on
                            // an io thread, and the result is posted on the main thread. For an
                            // empty list pickRoomGifts returns null, which RxJava 2's map turns
                            // into an error, so the error branch posts an empty RoomGifts instead.
                            subscription = Observable
                                    .just(gifts)
                                    .map(new Function<List<RoomGifts>, RoomGifts>() {
                                        @Override
                                        public RoomGifts apply(List<RoomGifts> gifts) {
                                            giftList = gifts;
                                            return  pickRoomGifts(true);
                                        }
                                    })
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((Consumer<RoomGifts>) result -> {
                                        postGiftsEvent(result);
                                    }, (Consumer<Throwable>) t -> {
                                        // Success sets giftsLoaded in the completion handler after
                                        // posting; this error path sets it before posting the
                                        // empty result.
                                        giftsLoaded = true;
                                        postGiftsEvent(new RoomGifts());
                                    }, () -> {
                                        giftsLoaded = true;
                                    });
			}

			@Override
			public void onFailure(String errorMsg) {}
		});
	}


	/**
	 * Returns null and leaves roomGifts unchanged when giftList is null or empty.
	 */
	public RoomGifts pickRoomGifts(boolean force) {
		if (giftList == null || giftList.size() == 0) {
			return null;
		}
		roomGifts = GiftUtils.pickRoomGifts(giftList, force);
		return roomGifts;
	}

	public void postGiftsEvent(RoomGifts gifts) {
		dispatchEvent(GiftMessage.ofRoomGifts(gifts));
	}

	public void dispatchEvent(GiftMessage giftMessage) {
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<>();
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onGiftResult(giftMessage);
		}
	}

	public void addListener(GiftResultListener listener) {
		if (listener != null && listener != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(GiftResultListener listener) {
		if (listener != null && listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Only the room identity, the loaded list and pending work are cleared; balance, roomGifts,
	 * listeners and callbacks stay.
	 */
	public void resetRoom(boolean firstLogin) {
		if (subscription != null && !subscription.isDisposed()) {
			subscription.dispose();
		}
		giftList = null;
		giftsLoaded = false;
		roomInfo = null;
		actor = null;
		roomId = 0;
	}
}
