/*
 * Renders the overlay shown before playback when the stream would use mobile data, in two modes:
 * handleDialogData fills in a carrier's logo and name from a ConfirmChoiceStatus, while
 * handle4GDialogData hides the carrier parts and shows a data-use message picked by operator type.
 * Both modes end by calling setCarrierPlayerSize, which turns a bitrate into an hourly data
 * estimate through convertFormart. The host wires in clicks through the set...Listener methods,
 * and each one replaces any listener already set on the same child view.
 */
package com.mivaro.allpersonlive.logic.carrier;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.sdk.carrieroperator.status.ConfirmChoiceStatus;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.NetworkUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;

public class PlayerLoadingCarrierChoiceView extends FrameLayout {
    private static final String TAG = "PlayerChoiceView";
    /**
     * Bitrates in kilobits per second, which setCarrierPlayerSize turns into an hourly size. For
     * example, KBS_LOW gives 175M, KBS_HD gives 791M and KBS_BD gives 1.3G.
     */
    public static final int KBS_LOW = 400;
    public static final int KBS_DVD = 1000;
    public static final int KBS_HD = 1800;
    public static final int KBS_BD = 3000;
    private TextView tvCarrierOpenMarket;
    private Context mContext;
    private ImageView ivBack;
    private LinearLayout llCarrierPlayerContinuePlay;
    private ImageView ivCarrierPlayerLogo;
    private TextView tvCarrierPlayerOperator;
    private TextView tvCarrierPlayerTips;
    private ImageView ivCarrierPlayerTips;
    private TextView tvCarrierPlayerBtn1;
    private TextView tvCarrierPlayerSize;
    private CarrierSDKLogicHelper carrierSDKLogicHelper;
    private TextView tvCarrierPlayerContent;

    /**
     * This IntDef has source retention, so it only lets lint check that setCarrierPlayerSize gets
     * one of the four bitrate constants. At run time any int passes.
     */
    @IntDef({KBS_LOW, KBS_DVD, KBS_HD, KBS_BD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface KbsType {
    }

    /**
     * Delegates to the three-argument constructor, the only one that runs init, so every
     * construction path inflates the layout exactly once.
     */
    public PlayerLoadingCarrierChoiceView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerLoadingCarrierChoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerLoadingCarrierChoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as parent attaches the layout to it, so root is this view and
        // the lookups below search its children.
        View root = inflater.inflate(R.layout.people_live_view_carrier_choice_view_player, this);
        ivBack = (ImageView) root.findViewById(R.id.iv_back);
        ivCarrierPlayerLogo = (ImageView) root.findViewById(R.id.iv_carrier_player_logo);
        tvCarrierPlayerOperator = (TextView) root.findViewById(R.id.tv_carrier_player_operator);
        tvCarrierPlayerTips = (TextView) root.findViewById(R.id.tv_carrier_player_tips);
        ivCarrierPlayerTips = (ImageView) root.findViewById(R.id.iv_carrier_player_tips);
        llCarrierPlayerContinuePlay = (LinearLayout) root.findViewById(R.id.ll_carrier_player_continue_play);
        tvCarrierPlayerBtn1 = (TextView) root.findViewById(R.id.tv_carrier_player_btn1);
        tvCarrierPlayerSize = (TextView) root.findViewById(R.id.tv_carrier_player_btn1_size);
        tvCarrierOpenMarket = (TextView) root.findViewById(R.id.tv_carrier_open_market);
        tvCarrierPlayerContent = (TextView) root.findViewById(R.id.tv_carrier_player_content);

        // setFreePlayListener later replaces this listener, because a view keeps a single click
        // listener. Until then, a click toasts the cached pkg entry, and only when a helper is
        // set.
        tvCarrierOpenMarket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carrierSDKLogicHelper != null) {
                    ToastUtils.show("pkg的值是：" + (String) carrierSDKLogicHelper.getCarrierSdkCache(getContext(), true).get("pkg"));
                }
            }
        });
    }

    /*
     *传入移动的dialog数据
     */
    public void handleDialogData(ConfirmChoiceStatus confirmChoiceStatus) {
        // A carrierIcon of 0 is not a valid drawable resource, so the logo is hidden instead of
        // being set.
        if (confirmChoiceStatus.carrierIcon == 0) {
            ivCarrierPlayerLogo.setVisibility(GONE);
        } else {
            ivCarrierPlayerLogo.setVisibility(VISIBLE);
            ivCarrierPlayerLogo.setImageResource(confirmChoiceStatus.carrierIcon);
        }
        // A null or empty carrier type hides the operator label rather than showing blank text.
        if (TextUtils.isEmpty(confirmChoiceStatus.carrierType)) {
            tvCarrierPlayerOperator.setVisibility(GONE);
        } else {
            tvCarrierPlayerOperator.setVisibility(VISIBLE);
            tvCarrierPlayerOperator.setText(confirmChoiceStatus.carrierType);
        }
        // This overrides any listener set through setCarrierTipErrorListener, and whichever of the
        // two runs last wins.
        tvCarrierPlayerTips.setOnClickListener(confirmChoiceStatus.getIncorrectHintAction());
        // The estimate is always for KBS_LOW. Views hidden by handle4GDialogData are not made
        // visible again here, so calling this after the 4G mode leaves the tips and open-market
        // views gone.
        setCarrierPlayerSize(KBS_LOW);
    }

    /*
     *4G网络下显示消耗流量的提示
     */
    public void handle4GDialogData() {
        // Hides the carrier logo, name, tips and open-market views so that the play button and the
        // content text take their place.
        ivCarrierPlayerLogo.setVisibility(GONE);
        tvCarrierPlayerTips.setVisibility(GONE);
        tvCarrierPlayerOperator.setVisibility(GONE);
        ivCarrierPlayerTips.setVisibility(GONE);
        tvCarrierOpenMarket.setVisibility(GONE);
        tvCarrierPlayerBtn1.setVisibility(VISIBLE);
        tvCarrierPlayerBtn1.setText("流畅播放");
        tvCarrierPlayerContent.setVisibility(VISIBLE);
        // An operator type of 6 selects the longer message, and every other value gets the generic
        // continue-play text.
        int operatorType = NetworkUtils.getOperatorType(mContext);
        String operator = operatorType == 6 ? "即将消耗流量，本节目不支持联通免流套餐" : "继续播放将消耗流量";
        tvCarrierPlayerContent.setText(operator);
        setCarrierPlayerSize(KBS_LOW);
    }

    /*
     *设置返回按钮的点击事件监听
     */
    public void setBackClickListener(OnClickListener onClickListener) {
        ivBack.setOnClickListener(onClickListener);
    }

    /*
     *运营商提示的点击事件
     */
    public void setCarrierTipErrorListener(OnClickListener onClickListener) {
        tvCarrierPlayerTips.setOnClickListener(onClickListener);
    }

    /*
     *流量播放按钮的监听事件
     */
    public void setFreePlayListener(OnClickListener onClickListener) {
        tvCarrierOpenMarket.setOnClickListener(onClickListener);
    }

    /*
    *继续播放消耗流量按钮监听事件
    */
    public void setContinuePlayListener(OnClickListener onClickListener) {
        llCarrierPlayerContinuePlay.setOnClickListener(onClickListener);
    }

    /*
     *根据码率转化播放所需要消耗的流量值
     */
    public void setCarrierPlayerSize(@KbsType int kbs) {
        // One hour in seconds, so the label reads as data used per hour.
        int seconds = 60 * 60;
        String convertFormart = convertFormart(kbs, seconds);
        tvCarrierPlayerSize.setText("每小时约" + convertFormart);
    }

    private static String convertFormart(long kbs, long second) {
        // Kilobits per second times seconds gives kilobits; dividing by 8 gives kilobytes and by
        // 1024 gives megabytes, with each step truncating. For KBS_LOW: 400 * 3600 = 1,440,000,
        // then / 8 = 180,000, then / 1024 = 175, which prints as 175M.
        long size = kbs * second / 8 / 1024;
        String sizeMb = "";
        // Sizes up to and including 1024 stay in megabytes, so exactly 1024 prints as 1024M.
        if (size > 0 && size <= 1024) {
            sizeMb = size + "M";
        } else if (size > 1024) {
            DecimalFormat df = new DecimalFormat("0.0");
            float d = (float) size / 1024;
            sizeMb = df.format(d) + "G";
        } else {
            sizeMb = size + "M";
        }
        return sizeMb;
    }
}
