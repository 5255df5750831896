/*
 * Base binder for chat rows made of one TextView: onCreateView inflates the text row layout and
 * keeps its context, and onBindView builds a fresh SpanTextBuilder, lets the subclass fill it in
 * onBindText, then shows the result with link taps enabled.
 */
package com.mivaro.allpersonlive.view.chatlist.viewbinder.base;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.SpanTextBuilder;
import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.view.ViewHolder;

/**
 * textView展示
 * <p>
 * 需要继承自TextViewBinder， 通过onBindText(SpanTextBuilder builder,
 * ChatMsgItem<T> item, ViewHolder holder)来实现文本处理
 */
public abstract class TextViewBinder extends ChatItemViewBinder {
    /**
     * Null until onCreateView runs on this instance, so onBindText code that uses it depends on
     * that call having come first.
     */
    protected Context mContext;

    public TextViewBinder() {
        this.mContext = null;
    }

    @Override
    public int getViewType() {
        return ChatItemConst.TEXT_ITEM;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        mContext = parent.getContext();
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.people_live_item_chatlist_text, parent, false);
    }

    public abstract <T> void onBindText(SpanTextBuilder builder, ChatMsgItem<T> item, ViewHolder holder);

    @Override
    public <T> void onBindView(ViewHolder holder, ChatMsgItem<T> message) {
        try {
            TextView textView = (TextView) holder.getView(R.id.textView);
            if (textView != null) {
                // LinkMovementMethod lets clickable spans in the text respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                SpanTextBuilder builder = new SpanTextBuilder();
                onBindText(builder, message, holder);
                SpannableStringBuilder text = builder.getBuilder();
                // Set even when empty, so a reused row drops its earlier text.
                textView.setText(text);
            }
        } catch (Exception e) {
            // Any exception from a subclass or a row view that is not a TextView is swallowed
            // here, so setText is skipped and the row keeps whatever text it showed before.
            e.printStackTrace();
        }
    }

    /**
     * Black unless a CommonViewBinder is set; the base CommonViewBinder returns white.
     */
    public int getDefColor() {
        String defColor = "#000000";
        if (commonViewBinder != null && commonViewBinder.getDefColor() != null) {
            defColor = commonViewBinder.getDefColor();
        }
        return Color.parseColor(defColor);
    }


    public int getNameColor() {
        // 0 is a fully transparent color, returned when no CommonViewBinder is set.
        int color = 0;
        if (commonViewBinder != null) {
            color = commonViewBinder.getNameColor();
        }
        return color;
    }
}
