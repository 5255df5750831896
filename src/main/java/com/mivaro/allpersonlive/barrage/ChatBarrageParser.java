/*
 * Turns chat messages into barrage items for the barrage library. The text size comes from a
 * dimension resource, the content is parsed by EmotionUtils at 1.4 times the font size, and the
 * whole text is bold.
 */
package com.mivaro.allpersonlive.barrage;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.selterel.barrage.Barrage;
import com.selterel.barrage.control.BarrageAddInterface;
import com.selterel.barrage.control.BarrageParser;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.entity.result.bean.ChatMessageBean;
import com.mivaro.sports.modulepublic.utils.EmotionUtils;

/**
 * 聊天弹幕
 */
public class ChatBarrageParser implements BarrageParser<ChatMessageBean> {
    private Context context;

    @Override
    public Barrage parser(ChatMessageBean chatMessageBean) {
        return buildBarrage(chatMessageBean);
    }

    @Override
    public boolean isAddImmediately(ChatMessageBean chatMessageBean) {
        return shouldAddImmediately(chatMessageBean);
    }

    public ChatBarrageParser(Context context) {
        this.context = context;
    }

    public Barrage buildBarrage(ChatMessageBean chatMessageBean) {
        Barrage barrage = new Barrage();
        // The dimension is read in pixels and converted to sp for the barrage; the size is set
        // even when the message is null or its content is empty.
        float fontSizePx = context.getResources().getDimensionPixelOffset(R.dimen.people_live_barrage_font_size);
        barrage.setTextSize(DensityUtil.pxToSp(context, fontSizePx));
        if (chatMessageBean != null) {
            String content = chatMessageBean.getContent();
            if (!TextUtils.isEmpty(content)) {
                // The size passed for emotions is 1.4 times the font pixels, truncated: a 20 px
                // font gives 28.
                SpannableStringBuilder msg = EmotionUtils.parseEmotionText(context, (int) (fontSizePx * 1.4), content);
                // Bold covers the whole built text, including emotions; null or empty content
                // leaves the barrage with no content.
                msg.setSpan(new StyleSpan(Typeface.BOLD), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                barrage.setContent(msg);
            }
        }
        return barrage;
    }

    public boolean shouldAddImmediately(ChatMessageBean chatMessageBean) {
        // Always returns false, whatever the message.
        return false;
    }

    @Override
    public void obtainAddInterface(BarrageAddInterface barrageAddInterface) {
    }
}
