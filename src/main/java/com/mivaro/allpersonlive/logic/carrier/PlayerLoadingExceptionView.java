/*
 * Overlays the player with an error or idle state that showView picks from three constants, each
 * setting its own message, colour and image. It also keeps two back buttons in step with screen
 * orientation: init applies the current configuration once, and while the view is attached it
 * takes IntValue events from RxBus that carry a new orientation. setRetryClickListener only stores
 * the retry listener. showView binds it to the error container when handling a load failure, so
 * the listener must be set first.
 */
package com.mivaro.allpersonlive.logic.carrier;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.logic.values.IntValue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerLoadingExceptionView extends FrameLayout {


    /**
     * These are the values showView acts on; any other int leaves the view unchanged.
     */
    public static final int s_LOADI_FAILUR = 1;//加载失败
    public static final int s_NO_AUTHORIZITION = 2;//无播放权限
    public static final int s_NO_OPEN_PLAY = 3;//未开始播放
    private TextView tvErrorTip;
    private RelativeLayout rlPlayerErrorView;
    private ImageView ivImageErrorTip;
    private LinearLayout llErrorTip;
    private ImageView ivBack;
    private TextView tvRoomCode;
    private TextView tvOnline;
    private OnClickListener onRetryClickListener; //点击屏幕重试的回调
    private ImageView ivBackFullscreen;

    /**
     * This has source retention only, so lint checks calls to showView but nothing is enforced at
     * run time.
     */
    @IntDef({s_LOADI_FAILUR, s_NO_AUTHORIZITION, s_NO_OPEN_PLAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {

    }


    /**
     * Each constructor calls super directly instead of chaining, so each must call init itself.
     */
    public PlayerLoadingExceptionView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PlayerLoadingExceptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerLoadingExceptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Registered on the bus in onAttachedToWindow and unregistered on detach, so a view
        // attached again after detaching still receives orientation events.
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.people_live_view_player_errroview, this);
        rlPlayerErrorView = (RelativeLayout) root.findViewById(R.id.rl_player_errorview);
        tvErrorTip = (TextView) root.findViewById(R.id.tv_error_tip);
        ivImageErrorTip = (ImageView) root.findViewById(R.id.iv_image_error_tip);
        llErrorTip = (LinearLayout) root.findViewById(R.id.ll_error_tip);
        ivBack = (ImageView) root.findViewById(R.id.iv_back);
        ivBackFullscreen = (ImageView) root.findViewById(R.id.iv_back_exit_fullscreen);
        // These lookups run on this view rather than root, but with the layout attached to this
        // view both find the same children.
        tvRoomCode = (TextView) findViewById(R.id.tv_roomCode);
        tvOnline = (TextView) findViewById(R.id.tv_online);

        // Applies the current orientation straight away so the right back button shows before any
        // bus event arrives. The subscriber method is called directly here, not through the bus.
        Configuration configuration = getResources().getConfiguration();
        IntValue intValue = new IntValue();
        intValue.intValue = configuration.orientation;
        onPortraitLandscapeChange(intValue);

    }


    /**
     * Both back buttons share the listener, so a back click works in either orientation even
     * though only one button is visible.
     */
    public void setBackClickListener(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
        ivBackFullscreen.setOnClickListener(listener);
    }

    /**
     * The strings are concatenated as given, so a null argument shows as the text null.
     */
    public void setRoomData(String roomCode, String online) {
        tvRoomCode.setText("房间号: " + roomCode);
        tvOnline.setText("在线人数: " + online);
    }

    @Subscribe
    public void onPortraitLandscapeChange(IntValue intValue){
        // Any orientation other than portrait, including landscape and undefined, is treated as
        // fullscreen: the plain back button hides and the exit-fullscreen button shows.
        int state = intValue.intValue;
        if(state != Configuration.ORIENTATION_PORTRAIT){
           ivBack.setVisibility(GONE);
           ivBackFullscreen.setVisibility(VISIBLE);
        }else {
            ivBack.setVisibility(VISIBLE);
            ivBackFullscreen.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events posted while the view is detached are not received, so the buttons keep their
        // last state until the next event after attaching.
        RxBus.get().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.get().unregister(this);
    }

    /*
     *设置点击屏幕重试的点击回调
     */
    public void setRetryClickListener(OnClickListener onClickListener) {
        this.onRetryClickListener = onClickListener;
    }

    public void showView(@ErrorType int type) {
        // A load failure shows the retry row and hides the image. The retry listener is bound to
        // the whole error container, so a tap anywhere on it retries.
        if (s_LOADI_FAILUR == type) {
            tvErrorTip.setText("加载失败，请点击屏幕重试");
            tvErrorTip.setTextColor(getResources().getColor(R.color.people_live_text_A5A));
            ivImageErrorTip.setImageResource(R.drawable.people_live_player_net_error);
            llErrorTip.setVisibility(VISIBLE);
            ivImageErrorTip.setVisibility(GONE);
            // If no listener is stored yet, the container keeps whatever click listener it had.
            // Once bound, the listener also stays after showView switches to another type.
            if (onRetryClickListener != null) {
                rlPlayerErrorView.setOnClickListener(onRetryClickListener);
            }
        } else if (s_NO_AUTHORIZITION == type) {
            // The other two types hide the retry row and show the image, and they differ only in
            // text, colour and drawable.
            llErrorTip.setVisibility(GONE);
            ivImageErrorTip.setVisibility(VISIBLE);
            tvErrorTip.setText("您所在的地区暂无播放版权\n我们正在努力争取中...");
            tvErrorTip.setTextColor(getResources().getColor(R.color.people_live_text_A5A));
            ivImageErrorTip.setImageResource(R.drawable.people_live_player_net_error);
        } else if (s_NO_OPEN_PLAY == type) {
            llErrorTip.setVisibility(GONE);
            ivImageErrorTip.setVisibility(VISIBLE);
            tvErrorTip.setText("主播暂未开播，请稍后…");
            // Only the not-started state uses white text; both error states use the shared A5A
            // colour resource.
            tvErrorTip.setTextColor(getResources().getColor(android.R.color.white));
            ivImageErrorTip.setImageResource(R.drawable.people_live_player_unplaying);
        }
    }
}
