/*
 * Runs the chat barrage overlay inside a given container, along with its settings popup.
 * showBarrage creates the ChatBarrageHelper, inserts its view, applies starting settings and
 * builds the popup. Most other methods pass lifecycle, enable, message and listener calls to the
 * helper or popup and do nothing while it is null; setSettingVisible instead builds the popup when
 * it is missing.
 */
package com.mivaro.allpersonlive.barrage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.selterel.barrage.bean.BarrageConfig;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.entity.result.bean.ChatMessageBean;
import com.mivaro.allpersonlive.view.BarrageSettingView;

/**
 * 弹幕助理
 */
public class BarrageController {
    private Context context;
    private FrameLayout container;
    private ChatBarrageHelper barrageHelper;

    private PopupWindow settingPopup;
    private BarrageSettingView settingView;

    public BarrageController(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    public void showBarrage() {
        barrageHelper = new ChatBarrageHelper(context, new ChatBarrageParser(context));
        // Index 0 puts the barrage view beneath any children already in the container, and the
        // view fills the container in both directions.
        container.addView(barrageHelper.getBarrageView(), 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        barrageHelper.init();
        // Starts enabled at the top with text size 1f, which loadBarrageSettings maps to the
        // middle index 1.
        barrageHelper.setEnable(true);
        barrageHelper.setLocation(BarrageConfig.LOCATION_TOP);
        barrageHelper.setTextSize(1f);
        initSettingPopup();
    }

    private void initSettingPopup(){
        View popView = LayoutInflater.from(context).inflate(R.layout.people_live_barrage_pop_view, null);

        settingPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        settingPopup.setFocusable(true);
        // A background drawable together with focusable lets touches outside the popup and the
        // back key dismiss it.
        settingPopup.setBackgroundDrawable(new BitmapDrawable());
        settingView = (BarrageSettingView) popView.findViewById(R.id.barrage_setting_view);
        // If the popup is built before showBarrage, the settings view receives a null helper.
        settingView.setBarrageHelper(barrageHelper);
    }

    public void setSettingVisible(boolean isVisible){
        if (settingPopup == null){
            initSettingPopup();
        }
        if (isVisible){
            // Shown on the container's window at the right edge, at full height and content width.
            settingPopup.showAtLocation(container, Gravity.RIGHT, 0, 0);
        }else {
            settingPopup.dismiss();
        }
    }

    public boolean isSettingShowing(){
        return settingPopup == null ? false : settingPopup.isShowing();
    }

    public void setBarrageEnabled(boolean isEnable){
        if (barrageHelper != null){
            barrageHelper.setEnable(isEnable);
        }
    }

    public void setContainerVisible(boolean isShow) {
        if (container != null) {
            if (isShow) {
                container.setVisibility(View.VISIBLE);
            } else {
                // Unlike INVISIBLE, GONE also removes the container from the layout.
                container.setVisibility(View.GONE);
            }
        }
    }

    public void resumeBarrage() {
        if (barrageHelper != null){
            barrageHelper.onResume();
        }
    }

    public void pauseBarrage() {
        if (barrageHelper != null){
            barrageHelper.onPause();
        }
    }

    public void releaseBarrage() {
        if (barrageHelper != null){
            barrageHelper.release();
        }
    }

    public void addBarrageMessage(ChatMessageBean chatMessageBean) {
        if (barrageHelper != null){
            barrageHelper.addMsgBarrage(chatMessageBean);
        }
    }

    public void setHardAccelerationListener(BarrageSettingView.HardAccelerationListener hardAccelerationListener){
        // Takes effect only after the popup, and so settingView, has been built.
        if (settingView != null){
            settingView.setHardAccelerationListener(hardAccelerationListener);
        }
    }
}
