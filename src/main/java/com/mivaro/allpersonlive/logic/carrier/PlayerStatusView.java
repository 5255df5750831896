/*
 * A FrameLayout that shows one player status screen at a time: each showPlayerLoadingView call
 * records the status, removes the old screen and adds a new one. Exception, charge and carrier
 * screens are built fresh on each call and forward their button clicks to the two listener
 * interfaces. Price, choice status and room data are read while a screen is built, so they must be
 * set before the call that shows it.
 */
package com.mivaro.allpersonlive.logic.carrier;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pp.sports.utils.ClickUtils;
import com.zalnera.sdk.carrieroperator.status.ConfirmChoiceStatus;
import com.mivaro.allpersonlive.logic.dialog.OperationDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放器的状态变化管理类用于管理播放器的多种状态，如加载失败，付费，运营商提示等
 */
public class PlayerStatusView extends FrameLayout {
    /**
     * 原始界面，无内容
     */
    public static final int s_ORIGIN = -1;
    /**
     * 加载失败
     */
    public static final int s_LOADI_FAILUR = 1;
    /**
     * 无授权
     */
    public static final int s_NO_AUTHORIZITION = 2;
    /**
     * 并未正确的打开并播视频，即得不到正确的视频流
     */
    public static final int s_NO_OPEN_PLAY = 3;
    /**
     * 运营商弹框流量、清晰度等弹框
     */
    public static final int s_CARRIER_CHOICE = 4;
    /**
     * 收费主播付费提示
     */
    public static final int s_CHARGE_TOPAY = 5;
    /**
     * 流量播放提示
     */
    public static final int s_CARRIER_4G = 7;
    /**
     * 释放
     */
    public static final int s_RELEASE = 6;

    /**
     * The annotation lists six statuses; s_ORIGIN and s_RELEASE are not among them.
     */
    @IntDef({s_LOADI_FAILUR, s_NO_AUTHORIZITION, s_NO_OPEN_PLAY, s_CARRIER_CHOICE, s_CHARGE_TOPAY, s_CARRIER_4G})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PalyerLoadingStatusViewType {

    }

    private OnPlayingLoadingListener onPlayingLoadingListener;
    private OnPlayLoadingBackListener onPlayLoadingBackListener;
    /**
     * s_ORIGIN until the first showPlayerLoadingView and again after clearView.
     */
    private int currentStatus = s_ORIGIN;
    private ConfirmChoiceStatus confirmChoiceStatus;
    /**
     * Holds the last carrier screen built, replaced on each carrier or 4G show.
     */
    private PlayerLoadingCarrierChoiceView playerLoadingCarrierChoiceView;
    private String payPrice;
    /**
     * The "--" placeholders appear on the exception screen until setRoomData is called.
     */
    private String roomCode = "--";
    private String online = "--";

    public PlayerStatusView(@NonNull Context context) {
        super(context);
    }

    public PlayerStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 返回点击及可见性变化的监听
     */
    public void setOnPlayLoadingListener(OnPlayLoadingBackListener onPlayLoadingBackListener){
        this.onPlayLoadingBackListener = onPlayLoadingBackListener;

    }
    /**
     * 付费、重试及继续播放的点击监听
     */
    public void setOnPlayingLoadingListener(OnPlayingLoadingListener onPlayingLoadingListener) {
        this.onPlayingLoadingListener = onPlayingLoadingListener;
    }

    /**
     * 设置运营商弹框的数据
     */
    public void setConfirmChoiceStatus(ConfirmChoiceStatus confirmChoiceStatus) {
        this.confirmChoiceStatus = confirmChoiceStatus;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setRoomData(String roomCode, String online){
        this.roomCode = roomCode;
        this.online = online;
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility change is reported, including the VISIBLE set inside
        // showPlayerLoadingView.
        super.setVisibility(visibility);
        if(null != onPlayLoadingBackListener){
            onPlayLoadingBackListener.onViewVisibility(visibility);
        }
    }

    /**
     * 显示播放器状态
     *
     * @param status 状态
     */
    public void showPlayerLoadingView(@PalyerLoadingStatusViewType int status) {
        // The status is recorded before any branch runs, so getCurrentStatus reflects even
        // s_RELEASE or values with no screen.
        setCurrentStatus(status);
        // Clearing first keeps at most one status screen in the layout.
        removeAllViews();
        setVisibility(View.VISIBLE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // All three failure statuses share one exception view, and showView picks its content from
        // the status.
        if (s_LOADI_FAILUR == status || s_NO_AUTHORIZITION == status || s_NO_OPEN_PLAY == status) {//加载失败
            PlayerLoadingExceptionView playerLoadingExceptionView = new PlayerLoadingExceptionView(getContext());
            playerLoadingExceptionView.setBackClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != onPlayLoadingBackListener){
                        onPlayLoadingBackListener.onBackClick();
                    }
                }
            });
            playerLoadingExceptionView.setRetryClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != onPlayingLoadingListener){
                        onPlayingLoadingListener.onLoadingFailureRetryCall();
                    }
                }
            });
            playerLoadingExceptionView.showView(status);
            playerLoadingExceptionView.setRoomData(roomCode, online);
            addView(playerLoadingExceptionView, layoutParams);
        } else if (s_CHARGE_TOPAY == status) {//付费
            final PaylerLoadingChargeView playerLoadingChargeView = new PaylerLoadingChargeView(getContext());
            playerLoadingChargeView.setGoldCoinNum(payPrice);
            playerLoadingChargeView.setBackClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != onPlayLoadingBackListener){
                        onPlayLoadingBackListener.onBackClick();
                    }
                }
            });
            playerLoadingChargeView.setOnPayClicKListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //付费
                    if(!ClickUtils.isFastDoubleClick(200)){
                        // The price is shown for confirmation; only the first button leads to
                        // onPayBtnClick, and the second has no listener.
                        OperationDialog dialog = OperationDialog.newInstance(7, "您确定支付" + payPrice + "钻石？");
                        dialog.setOnClickListeners(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(null != onPlayingLoadingListener){
                                    onPlayingLoadingListener.onPayBtnClick();
                                }
                            }
                        }, null);
                        Context context = getContext();
                        // The dialog is added only when the view's context is a FragmentActivity;
                        // otherwise the pay click does nothing.
                        if (context instanceof FragmentActivity) {
                            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.add(dialog, "");
                            // commitAllowingStateLoss lets the dialog be added even after the
                            // activity has saved its state, without throwing.
                            transaction.commitAllowingStateLoss();
                        }
                    }
                }
            });
            addView(playerLoadingChargeView, layoutParams);
        } else if (s_CARRIER_CHOICE == status || s_CARRIER_4G == status) {//运营商弹框
            playerLoadingCarrierChoiceView = new PlayerLoadingCarrierChoiceView(getContext());
            playerLoadingCarrierChoiceView.setBackClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != onPlayLoadingBackListener){
                        onPlayLoadingBackListener.onBackClick();
                    }
                }
            });
            //继续播放
            playerLoadingCarrierChoiceView.setContinuePlayListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != onPlayingLoadingListener){
                        onPlayingLoadingListener.onContinuePlay();
                    }
                }
            });

            addView(playerLoadingCarrierChoiceView, layoutParams);
            // The choice screen is filled from confirmChoiceStatus, while the 4G screen uses its
            // own fixed content.
            if(s_CARRIER_CHOICE == status){
                playerLoadingCarrierChoiceView.handleDialogData(confirmChoiceStatus);
            }else{
                playerLoadingCarrierChoiceView.handle4GDialogData();
            }
        } else if (s_RELEASE == status){
            // Release adds no screen: the old one is already removed and only the background turns
            // white.
            setBackgroundColor(getResources().getColor(android.R.color.white));
        }
    }

    /**
     * Resets the status and removes the screen but leaves visibility as it is.
     */
    public void clearView() {
        currentStatus = s_ORIGIN;
        removeAllViews();
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * Implemented by PlayerLogicHelper, which maps these clicks to pay, retry and continue.
     */
    public interface OnPlayingLoadingListener {
        void onContinuePlay();

        void onPayBtnClick();

        void onLoadingFailureRetryCall();
    }

    /**
     * The back buttons on every screen and all visibility changes are reported here.
     */
    public interface OnPlayLoadingBackListener{
        void onBackClick();
        void onViewVisibility(int visibility);
    }

}
