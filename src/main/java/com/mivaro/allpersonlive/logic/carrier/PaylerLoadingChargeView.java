/*
 * Shows a charge screen over the player, with a diamond balance, a pay button and a back button
 * suited to the orientation. The layout is inflated in every constructor, and the current
 * orientation is applied once at that time. Later changes arrive as IntValue events on RxBus while
 * the view is attached. Callers attach click handlers through the two setters.
 */
package com.mivaro.allpersonlive.logic.carrier;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.logic.values.IntValue;

/**
 * 决策场景
 */
public class PaylerLoadingChargeView extends FrameLayout {

    private TextView tvGoldCoinNum;
    private Button btnPay;
    private ImageView ivBack;
    private ImageView ivBackFullscreen;

    public PaylerLoadingChargeView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PaylerLoadingChargeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaylerLoadingChargeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The view is on the bus only while attached: onAttachedToWindow registers it and
     * onDetachedFromWindow unregisters it.
     */
    private void init(Context context) {
        // Inflates with this view as the parent and attaches the layout, so rootView is this view
        // and the lookups below search its new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.people_live_view_player_chargeview, this);
        tvGoldCoinNum = (TextView) rootView.findViewById(R.id.tv_gold_coin_num);
        btnPay = (Button) rootView.findViewById(R.id.btn_pay);
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        ivBackFullscreen = (ImageView) rootView.findViewById(R.id.iv_back_exit_fullscreen);
        Configuration configuration = getResources().getConfiguration();
        // The bus handler takes an IntValue, so the current orientation is wrapped and passed
        // straight to it to set the starting back button.
        IntValue intValue = new IntValue();
        intValue.intValue = configuration.orientation;
        onPortraitLandscapeChange(intValue);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.get().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.get().unregister(this);
    }

    @Subscribe()
    public void onPortraitLandscapeChange(IntValue orientation) {
        // Only portrait shows the plain back button. Landscape and any other value show the
        // exit-fullscreen one.
        if (orientation.intValue == Configuration.ORIENTATION_PORTRAIT) {
            ivBack.setVisibility(VISIBLE);
            ivBackFullscreen.setVisibility(GONE);
        } else {
            ivBack.setVisibility(GONE);
            ivBackFullscreen.setVisibility(VISIBLE);
        }
    }

    public void setGoldCoinNum(String goldCoin) {
        // Null or empty input leaves the previous text in place. Otherwise the amount is shown
        // with a diamond unit after it.
        if (!TextUtils.isEmpty(goldCoin)) {
            tvGoldCoinNum.setText(goldCoin + " 钻石");
        }
    }

    public void setBackClickListener(OnClickListener listener) {
        // Both buttons share one listener, so back acts the same in either orientation.
        ivBack.setOnClickListener(listener);
        ivBackFullscreen.setOnClickListener(listener);
    }

    public void setOnPayClicKListener(OnClickListener onPayClicKListener) {
        btnPay.setOnClickListener(onPayClicKListener);
    }
}
