/*
 * Shows one anchor's row for a match (avatar, nickname, a reservation button and a live badge) and
 * turns a tap into an action chosen by the match status. setData copies the bean's ids and
 * statuses into fields and draws the row. The click listener reads those fields at tap time to
 * subscribe, unsubscribe, open the live room or show a toast. Subscription requests report back
 * through this view's ActionCallback methods, which close the loading dialog and, on success, flip
 * the stored state. setPageFlag should be called before any tap, since the click handler compares
 * pageFlag on every subscribe and live tap.
 */
package com.mivaro.allpersonlive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.LoginHelper;
import com.mivaro.allpersonlive.entity.result.bean.ActorSubscribeInfo;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.callback.ActionCallback;
import com.mivaro.allpersonlive.logic.callback.LiveApi;
import com.mivaro.sports.modulepublic.statistics.PageTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.sports.modulepublic.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class AnchorStatusView extends RelativeLayout implements ActionCallback {

    // 首页，全部赛事页面，主播动态
    public static final String PAGE_FLAG_RECOMMEND = "";
    public static final String PAGE_FLAG_ALL_MATCH = "";
    /**
     * Kept for string, color and drawable lookups, Glide loading, loading dialogs and tracking
     * calls outside the constructor.
     */
    private Context context;
    private CircleImageView ivAnchorAvatar;
    private ImageView ivInLive;
    private TextView tvReservation;
    private TextView tvAnchorName;

    // 是否已经订阅
    private boolean isSubscribed;
    // 比赛id
    private String matchId;
    // 用户id
    private String userId;
    // 房间id
    private String roomId;
    // 主播状态，比赛状态
    private String matchStatus;
    // 页面类型
    private String pageFlag;

    /**
     * Held so onSuccess can write the flipped subscription state back into the bean, which keeps a
     * later setData with the same bean in step.
     */
    private ActorSubscribeInfo actorSubscribeInfo;
    /**
     * The dialog for the request in flight, or null once hideDialog has dismissed it.
     */
    private LoadingDialog loadingDialog;
    private String roomCode;

    public AnchorStatusView(Context context) {
        this(context, null);
    }

    public AnchorStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so init runs exactly once per instance.
     */
    public AnchorStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // attachToRoot is true, so the layout's children hang directly under this RelativeLayout
        // and the findViewById calls below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.people_live_item_anchor_status, this, true);

        ivAnchorAvatar = view.findViewById(R.id.iv_anchor_avatar);
        ivInLive = view.findViewById(R.id.iv_in_live);
        tvReservation = view.findViewById(R.id.tv_reservation);
        tvAnchorName = view.findViewById(R.id.tv_anchor_name);
    }


    public void setPageFlag(String type) {
        pageFlag = type;
    }

    /**
     * A null bean returns before anything changes, so the row keeps whatever it last showed.
     */
    public void setData(ActorSubscribeInfo info) {
        if (info == null) {
            return;
        }
        actorSubscribeInfo = info;
        matchId = info.getMatchId();
        matchStatus = info.getMatchStatus();

        ActorSubscribeInfo.RoomInfo roomInfo = info.getRoomInfo();
        ActorSubscribeInfo.ActorInfo actorInfo = info.getActorInfo();

        // Name, subscription state, avatar and userId are refreshed only when actorInfo is
        // present; otherwise the values from the previous bind stay.
        if (actorInfo != null) {
            setAnchorName(actorInfo.getNickname());
            isSubscribed = actorInfo.isSubscribed();
            setReserved(isSubscribed);
            setAnchorAvatar(actorInfo.getAvatarPic());
            userId = actorInfo.getUserId();
        }

        // Likewise roomId, roomCode and badge visibility keep their previous values when roomInfo
        // is absent.
        if (roomInfo != null) {
            roomId = roomInfo.getId();
            setInLive(roomInfo.getLiveStatus(), info.getMatchStatus());
            roomCode = roomInfo.getRoomCode();
        }

        // A new listener replaces the old one on each bind; it reads the fields when tapped, so a
        // state flipped later by onSuccess decides the next tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 比赛未开始
                if (TextUtils.equals(matchStatus, "0")) {
                    // 未登录
                    if (!LoginHelper.isLoggedIn()) {
                        // Only login is started here; the subscribe action is not repeated after
                        // login, so the user must tap again.
                        LoginHelper.login(null);
                    } else {
                        // 是否已订阅
                        if (!isSubscribed) {
                            // 进行订阅
                            LiveApi.matchSubscribe(matchId, userId, false, AnchorStatusView.this);
                            // The dialog stays until either callback runs hideDialog.
                            showDialog();

                            //所有赛事子层
                            if (pageFlag.equals(AnchorStatusView.PAGE_FLAG_ALL_MATCH)) {
                                // Tracking gets the match id and room code; roomCode may be null
                                // if no room info was bound.
                                Map<String, String> params = new HashMap<>();
                                params.put("matchID", matchId);
                                params.put("roomcode", roomCode);
                                PageTracker.trackEvent(context, "",
                                        "", params);
                            }

                            //首页主播订阅
                            if (pageFlag.equals(AnchorStatusView.PAGE_FLAG_RECOMMEND)) {
                                Map<String, String> params = new HashMap<>();
                                params.put("matchID", matchId);
                                params.put("roomcode", roomCode);
                                PageTracker.trackEvent(context, "",
                                        "", params);
                            }

                        } else {
                            // 进行取消订阅
                            LiveApi.matchSubscribe(matchId, userId, true, AnchorStatusView.this);
                            showDialog();
                        }
                    }

                } // 比赛进行中
                else if (TextUtils.equals(matchStatus, "1")) {
                    // Opens the live room with roomId as stored by the last bind that carried room
                    // info.
                    LiveMainActivity.launch(getContext(), roomId);

                    //所有赛事子层
                    if (pageFlag.equals(AnchorStatusView.PAGE_FLAG_ALL_MATCH)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("matchID", matchId);
                        params.put("roomcode", roomCode);
                        PageTracker.trackEvent(context, "",
                                "", params);
                    }

                    //首页主播直播中
                    if (pageFlag.equals(AnchorStatusView.PAGE_FLAG_RECOMMEND)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("matchID", matchId);
                        params.put("roomcode", roomCode);
                        PageTracker.trackEvent(context, "",
                                "", params);
                    }
                } // 比赛结束
                else {
                    // Covers every status besides "0" and "1", null included.
                    ToastUtils.show(getContext().getString(R.string.people_live_toast_live_over));
                }
            }
        });
    }


    // 设置主播名称
    public void setAnchorName(String anchorName) {
        if (tvAnchorName != null) {
            tvAnchorName.setText(anchorName);
        }

    }

    // 设置是否在直播状态
    public void setInLive(String liveStatus, String matchStatus) {
        // Runs only when both views exist; for the not-started status "0" the reservation button
        // shows and the badge hides, and for any status other than "0" or "1" both are hidden.
        if (tvReservation != null && ivInLive != null) {
            //未开始
            if (TextUtils.equals(matchStatus, "0")) {
                tvReservation.setVisibility(VISIBLE);
                ivInLive.setVisibility(GONE);
            } //比赛中
            else if (TextUtils.equals(matchStatus, "1")) {
                // During status "1" the reservation button is always hidden, and liveStatus alone
                // decides whether the badge shows.
                if (TextUtils.equals(liveStatus, "")) {
                    tvReservation.setVisibility(GONE);
                    ivInLive.setVisibility(GONE);
                } else {
                    tvReservation.setVisibility(GONE);
                    ivInLive.setVisibility(VISIBLE);
                }
            } //比赛已结束
            else {
                tvReservation.setVisibility(GONE);
                ivInLive.setVisibility(GONE);
            }
        }
    }

    // 设置预约状态
    public void setReserved(boolean reserved) {
        // Text and color switch on the reserved flag; called from setData and again after each
        // successful request.
        if (tvReservation != null) {
            if (reserved) {
                tvReservation.setText(context.getString(R.string.people_live_txt_reserved));
                tvReservation.setTextColor(context.getResources().getColor(R.color.people_live_color_anchor_reserved));
                tvReservation.setBackground(context.getResources().getDrawable(R.drawable.people_live_bg_anchor_not_reserved));
            } else {
                tvReservation.setText(context.getString(R.string.people_live_txt_not_reserved));
                tvReservation.setTextColor(context.getResources().getColor(R.color.people_live_color_anchor_not_reserved));
                tvReservation.setBackground(context.getResources().getDrawable(R.drawable.people_live_bg_anchor_not_reserved));
            }
        }

    }

    // 设置主播头像
    public void setAnchorAvatar(String picUrl) {

        if (ivAnchorAvatar != null) {
            // Loads the URL as a bitmap, showing the default portrait until the image arrives.
            Glide.with(context).load(picUrl).asBitmap().placeholder(R.drawable.people_live_icon_default_portrait).into(ivAnchorAvatar);

        }
    }


    @Override
    public void onFail(Throwable throwable) {
        // isSubscribed has not changed yet, so it still says which action failed: true picks the
        // cancel-failure message, false the subscribe-failure message.
        hideDialog();
        if (isSubscribed) {
            ToastUtils.showError(context.getString(R.string.people_live_cancel_subscribe_exception));
        } else {
            ToastUtils.showError(context.getString(R.string.people_live_subscribe_exception));
        }
    }

    @Override
    public void onSuccess() {
        hideDialog();

        // 订阅状态变反
        isSubscribed = !isSubscribed;
        // Writes the new state back into the bound bean when it and its actor info exist.
        if (actorSubscribeInfo != null && actorSubscribeInfo.getActorInfo() != null) {
            actorSubscribeInfo.getActorInfo().setSubscribed(isSubscribed);
        }

        // Redraws the reservation button for the new state.
        setReserved(isSubscribed);
    }

    private void showDialog() {
        // A fresh dialog is built for every request, and outside touches do not dismiss it.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    private void hideDialog() {
        // Safe to call when no dialog exists; the reference is cleared only after a dismiss.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
