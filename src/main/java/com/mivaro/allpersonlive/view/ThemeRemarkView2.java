/*
 * Stacks chat bubbles in a vertical list anchored to the bottom left. Each bubble has a rounded,
 * translucent background holding an avatar and a one-line message. addRemarkMessage appends a new
 * bubble at the bottom, then drops the oldest from the top until at most three remain, so the list
 * moves upward as messages arrive.
 */
package com.mivaro.allpersonlive.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.entity.result.bean.RemarkBean;

/**
 * 首页预览上的评论气泡：新消息追加在底部，最多保留 MAX_COUNT 条
 */
public class ThemeRemarkView2 extends LinearLayout {
    private static final int MAX_COUNT = 3;

    public ThemeRemarkView2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.LEFT);
        int padding = DensityUtil.dip2px(context, 8);
        setPadding(padding, padding, padding, padding);
    }

    public void addRemarkMessage(RemarkBean bean) {
        // Null beans and empty messages are ignored, so no blank bubble is ever added.
        if (bean == null || TextUtils.isEmpty(bean.chatMsg)) {
            return;
        }
        Context context = getContext();
        LinearLayout item = new LinearLayout(context);
        item.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dip2px(context, 4);
        item.setPadding(padding, padding, padding * 2, padding);
        GradientDrawable bg = new GradientDrawable();
        // ARGB colour: black with partial alpha, so the content behind stays visible.
        bg.setColor(0x66000000);
        bg.setCornerRadius(DensityUtil.dip2px(context, 12));
        item.setBackgroundDrawable(bg);

        int avatarSize = DensityUtil.dip2px(context, 20);
        ImageView avatar = new ImageView(context);
        // A missing avatar URL gets the default portrait directly; otherwise Glide shows that
        // portrait as a placeholder while loading.
        if (TextUtils.isEmpty(bean.userAvatar)) {
            avatar.setImageResource(R.drawable.people_live_icon_default_portrait);
        } else {
            Glide.with(context).load(bean.userAvatar).asBitmap()
                    .placeholder(R.drawable.people_live_icon_default_portrait).into(avatar);
        }
        item.addView(avatar, new LayoutParams(avatarSize, avatarSize));

        TextView msg = new TextView(context);
        msg.setTextColor(Color.WHITE);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        msg.setSingleLine();
        msg.setEllipsize(TextUtils.TruncateAt.END);
        msg.setText(bean.chatMsg);
        LayoutParams msgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        msgParams.leftMargin = padding;
        item.addView(msg, msgParams);

        LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemParams.topMargin = padding;
        addView(item, itemParams);
        // Index 0 is always the oldest bubble because new ones are appended at the end; the loop
        // trims any excess, not just one.
        while (getChildCount() > MAX_COUNT) {
            removeViewAt(0);
        }
    }
}
