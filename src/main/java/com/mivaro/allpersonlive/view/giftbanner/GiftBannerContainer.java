/*
 * Shows gift banners in two stacked GiftBannerView slots fed from one queue. addBannerGiftMsg
 * turns a chat message into a BannerInfoEntity, onGetGiftBanner either queues it or merges it into
 * a combo already known by comboId, and addPlayGift hands the queue head to a free slot. Each slot
 * reports back through its StatusCallback: finishing pulls the next queued banner and a combo end
 * frees its comboId, so comboGiftMap, playGiftList and the two run flags are shared by all these
 * paths.
 */
package com.mivaro.allpersonlive.view.giftbanner;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.common.TextFormatter;
import com.mivaro.allpersonlive.entity.result.bean.ChatMessageBean;
import com.mivaro.allpersonlive.gift.manager.GiftCache;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.view.chatlist.model.ChatUserInfo;
import com.mivaro.baseui.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

// 礼物轮播的容器
public class GiftBannerContainer extends FrameLayout {
    private GiftBannerView aboveBannerView;
    private GiftBannerView belowBannerView;

    /**
     * Latest known banner per active comboId; an entry stays until a slot reports onComboEnd for
     * it or reset runs.
     */
    private HashMap<Integer, BannerInfoEntity> comboGiftMap = new HashMap<>();
    /**
     * Pending banners; index 0 plays next.
     */
    private ArrayList<BannerInfoEntity> playGiftList = new ArrayList<>();

    /**
     * Set only by the slots' status callbacks, these tell onGetGiftBanner whether a slot is
     * showing a combo it can update in place.
     */
    private boolean isAboveRun = false;
    private boolean isBelowRun = false;

    public GiftBannerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GiftBannerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBannerContainer(Context context) {
        this(context, null);
    }

    /**
     * The margin is only applied when layout params exist; both slots are hidden either way.
     */
    public void initBanner() {
        updateOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        setBannerInVisible();
    }

    private void init() {
        initView();
        initListener();
    }

    protected void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.people_live_banner_container, this, false);
        addView(rootView);
        aboveBannerView = (GiftBannerView) rootView.findViewById(R.id.aboveBannerView);
        belowBannerView = (GiftBannerView) rootView.findViewById(R.id.belowBannerView);
    }

    protected void initListener() {
        aboveBannerView.setComboStatusCallback(new GiftBannerView.StatusCallback() {
            @Override
            public void onStatusChanged(boolean status) {
                // A finished slot is free again, so the next queued banner is pulled at once.
                isAboveRun = status;
                if (!status) {
                    addPlayGift();
                }
            }

            @Override
            public void onComboEnd(int comboId) {
                // Forgetting the comboId lets a later message with it start a new banner instead
                // of merging.
                if (comboGiftMap.containsKey(comboId))
                    comboGiftMap.remove(comboId);
            }
        });
        belowBannerView.setComboStatusCallback(new GiftBannerView.StatusCallback() {
            @Override
            public void onStatusChanged(boolean status) {
                isBelowRun = status;
                if (!status) {
                    addPlayGift();
                }
            }

            @Override
            public void onComboEnd(int comboId) {
                if (comboGiftMap.containsKey(comboId))
                    comboGiftMap.remove(comboId);
            }
        });
    }

    /**
     * New combos and plain gifts are queued, the sender's own at the front; a comboId already in
     * comboGiftMap is merged instead, then a free slot is offered the queue head.
     */
    private void onGetGiftBanner(BannerInfoEntity banner, boolean isMyGift) {//获取到礼物信息
        // Over 500 pending entries the banner is dropped, combo updates included, and addPlayGift
        // is not called.
        if (playGiftList.size() > 500) {
            return;
        }

        if (banner.isCombo()) {//是连击
            if (!comboGiftMap.containsKey(banner.comboId)) {//地图容器中没这个连击 把礼物 加入地图
                // startCombo records the count the combo first arrived with.
                banner.startCombo = banner.getComboCount();
                comboGiftMap.put(banner.comboId, banner);
                if (isMyGift)
                    playGiftList.add(0, banner);//自己送的礼物优先播放
                else
                    playGiftList.add(banner);
                LogUtil.log("", "jdoe --------- get new combo : " + banner.toString());
            } else {
                LogUtil.log("", "jdoe --------- get same combo");
                BannerInfoEntity stored = comboGiftMap.get(banner.comboId);
                BannerInfoEntity clone = banner.clone();
                // Keep the higher count: stored 5 and incoming 3 give 5, while incoming 8 stays 8,
                // so late or reordered messages never lower it.
                if (stored.combo > clone.combo) {
                    clone.combo = stored.combo;
                }
                // A slot already playing this combo is updated in place; otherwise the queued
                // entry, matched by comboId through equals, is swapped for the clone.
                if (isAboveRun && null!=aboveBannerView &&  aboveBannerView.getComboId() == clone.comboId) {
                    aboveBannerView.updateMaxCombo(clone.getComboCount(), clone.comboId);
                } else if (isBelowRun && null!=belowBannerView && belowBannerView.getComboId() == clone.comboId) {
                    belowBannerView.updateMaxCombo(clone.getComboCount(), clone.comboId);
                } else {
                    int index = playGiftList.indexOf(banner);
                    if (index >= 0) {
                        playGiftList.set(index, clone);
                    }
                }
                // The map always keeps the merged clone, so the next message compares against the
                // highest count so far.
                comboGiftMap.put(banner.comboId, clone);

            }
        } else {
            if (isMyGift) {
                playGiftList.add(0, banner);//自己送的礼物优先播放
            } else {
                playGiftList.add(banner);
            }

        }

        addPlayGift();
    }

    /**
     * The upper slot is preferred; the lower one takes the queue head only while the upper one
     * reports a running animation.
     */
    private void addPlayGift() {//当前没有 展示 礼物动画时 播放新的礼物
        if (aboveBannerView != null && !aboveBannerView.isAnimRun()) {
            if (playGiftList != null && playGiftList.size() > 0) {
                BannerInfoEntity entity = playGiftList.remove(0);
                if (entity != null && aboveBannerView != null)
                    aboveBannerView.play(entity);
            }
        } else if (belowBannerView != null && !belowBannerView.isAnimRun()) {
            if (playGiftList != null && playGiftList.size() > 0) {
                BannerInfoEntity entity = playGiftList.remove(0);
                if (entity != null && aboveBannerView != null)
                    belowBannerView.play(entity);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Assumes the parent is a RelativeLayout, since the params are cast to its LayoutParams; the
     * top margin is 274dp in portrait and 118dp in landscape.
     */
    private void updateOrientation(boolean isPortrait) {
        if (getLayoutParams() != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            if (isPortrait) {
                params.setMargins(0, DensityUtil.dip2px(getContext(), 274), 0, 0);
            } else {
                params.setMargins(0, DensityUtil.dip2px(getContext(), 118), 0, 0);
            }
            setLayoutParams(params);
        }
    }


    public void addBannerGiftMsg(ChatMessageBean messageBean) {
        if (messageBean != null) {
            // giftId defaults to 0; a gift id that GiftCache does not resolve drops the whole
            // message.
            int giftId = TextFormatter.parseIntOrDefault(messageBean.getExt().get("giftId"), 0);
            Gifts gift = GiftCache.getInstance().getGift(giftId);
            if (gift != null) {
                BannerInfoEntity bannerInfoEntity = new BannerInfoEntity();
                bannerInfoEntity.itemType = giftId;
                bannerInfoEntity.giftName = gift.getCnName();
                bannerInfoEntity.giftUrl = gift.getIcon();
                bannerInfoEntity.moneyCost = gift.getCostValue();
                // A comboId of 0 makes isCombo false, so the banner takes the plain queue path.
                bannerInfoEntity.comboId = TextFormatter.parseIntOrDefault(messageBean.getExt().get("comboId"), 0);
                bannerInfoEntity.number = TextFormatter.parseIntOrDefault(messageBean.getExt().get("giftNum"), 1);
                bannerInfoEntity.combo = TextFormatter.parseIntOrDefault(messageBean.getExt().get("comboNum"), 1);

                ChatUserInfo senderUserInfo = new ChatUserInfo();
                senderUserInfo.userType =  messageBean.getSenderRole();
                senderUserInfo.userId = messageBean.getExt().get("userId");
                senderUserInfo.userName = messageBean.getExt().get("userName");
                senderUserInfo.userImg = messageBean.getExt().get("avatarPic");
                bannerInfoEntity.sender = senderUserInfo;

                // A gift is the viewer's own when the logged-in user's name equals the sender
                // userId from the message.
                onGetGiftBanner(bannerInfoEntity,
                        PPUserAccessManager.getUser().getName().equals(senderUserInfo.userId));
            }
        }
    }

    public void setBannerInVisible() {
        if (aboveBannerView != null)
            aboveBannerView.setVisibility(INVISIBLE);
        if (belowBannerView != null)
            belowBannerView.setVisibility(INVISIBLE);
    }

    /**
     * Clears queue, combo map, both slots and run flags, so no merge reaches a banner from before
     * the reset.
     */
    public void reset() {
        if (comboGiftMap != null)
            comboGiftMap.clear();
        if (playGiftList != null)
            playGiftList.clear();
        if (aboveBannerView != null)
            aboveBannerView.reset();
        if (belowBannerView != null)
            belowBannerView.reset();
        isAboveRun = false;
        isBelowRun = false;
    }

}
