/*
 * Shows a small popup with two radio buttons that toggle hiding of ordinary and special gifts. The
 * choices are kept in the static GiftHideSelection flags, so they carry over to later popup
 * instances. initView, an override from CommonPopupWindow, measures the content, wires both
 * buttons and restores their state from those flags. onClick flips a button and writes the flag
 * back. showAboveView relies on the height measured in initView to place the popup above an
 * anchor.
 */
package com.mivaro.allpersonlive.gift.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.view.CommonPopupWindow;
import com.mivaro.sports.modulepublic.statistics.PageTracker;

/**
 * @des 礼物隐藏弹窗
 */

public class GiftHidePopup extends CommonPopupWindow implements View.OnClickListener {

    private LinearLayout radioContainer;
    private RadioButton giftRadio;
    private RadioButton specialRadio;

    /**
     * These hold the content's natural size from initView; popupHeight is what showAboveView uses
     * to lift the popup.
     */
    private int popupWidth;
    private int popupHeight;
    /**
     * Captured once in initView; it picks the landscape styling and the tracking branch in
     * onClick.
     */
    private boolean isPortrait;

    public GiftHidePopup(Context context) {
        // 设置布局的参数
        super(context, R.layout.people_live_gift_hide_popwindow,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        radioContainer = (LinearLayout) contentView.findViewById(R.id.radio);
        // Measuring with zero specs (UNSPECIFIED) gives the content's natural size before the
        // popup is shown, which showAboveView needs for positioning.
        contentView.measure(0, 0);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
        giftRadio = (RadioButton) contentView.findViewById(R.id.rb_gift);
        giftRadio.setOnClickListener(this);
        specialRadio = (RadioButton) contentView.findViewById(R.id.rb_special);
        specialRadio.setOnClickListener(this);
        isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        GradientDrawable gradientDrawable = new GradientDrawable();
        if(isPortrait){
            gradientDrawable.setColor(Color.WHITE);
        }else {
            gradientDrawable.setColor(Color.parseColor("#66000000"));
        }
        // Landscape gets white text, dark button drawables and a dark background resource.
        if(!isPortrait){
            giftRadio.setTextColor(Color.WHITE);
            specialRadio.setTextColor(Color.WHITE);
            giftRadio.setButtonDrawable(R.drawable.peopel_live_shape_gifthide_dark);
            specialRadio.setButtonDrawable(R.drawable.peopel_live_shape_gifthide_dark);
            contentView.setBackgroundResource(R.drawable.peopel_live_pbgift_b);
        }
        gradientDrawable.setCornerRadius(DensityUtil.dpToPx(context, 3.0F));
        // Restores each button from the static flags and mirrors the state into its tag, since
        // onClick toggles from the tag rather than from isChecked.
        giftRadio.setChecked(GiftHideSelection.giftSelected);
        giftRadio.setTag(giftRadio.isChecked());
        specialRadio.setChecked(GiftHideSelection.specialSelected);
        specialRadio.setTag(specialRadio.isChecked());
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onDismissPopWin() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(v instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) v;
            // A RadioButton click can only check the button, so isChecked is already true when
            // onClick runs. The tag keeps the previous state, so a second click unchecks it and
            // the button acts like a checkbox.
            boolean checked = !(Boolean) radioButton.getTag();
            radioButton.setChecked(checked);
            radioButton.setTag(checked);

            // Only the special-gift option sends a PageTracker event, chosen by the new checked
            // state and the orientation.
            if (id == R.id.rb_gift) {
                GiftHideSelection.giftSelected = checked;
            } else if (id == R.id.rb_special) {
                GiftHideSelection.specialSelected = checked;
                if (checked) {
                    if (isPortrait) {
                        PageTracker.trackEvent(context, "", "");
                    } else {
                        PageTracker.trackEvent(context, "", "");
                    }
                } else {
                    if (isPortrait) {
                        PageTracker.trackEvent(context, "", "");
                    } else {
                        PageTracker.trackEvent(context, "", "");
                    }
                }
            }
        }
    }

    public void showAboveView(View anchor) {
        // showAsDropDown places the popup below the anchor. Shifting it up by the anchor height,
        // the popup height and 1dp puts its bottom 1dp above the anchor's top. For example, an
        // anchor of 120px, a popup of 300px and 1dp = 3px give a y offset of -423.
        int offsetY = DensityUtil.dpToPx(context, 1.0F);
        showAsDropDown(anchor, 0, -anchor.getHeight() - popupHeight -offsetY);
    }

}
