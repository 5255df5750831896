/*
 * Renders system announcements (types A10 and A11) in their own layout: an announcement icon, a
 * space, then the payload's content after a fixed label, in orange.
 */
package com.mivaro.allpersonlive.view.chatlist.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.SpanTextBuilder;
import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.view.ViewHolder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.ChatItemConst;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.TextViewBinder;

import java.util.Map;

public class SystemAnnounceViewBinder extends TextViewBinder {
    private final int textColor = 0xFFFF6500;

    @Override
    public String[] getChatType() {
        return new String[]{"A10", "A11"};
    }

    @Override
    public int getViewType() {
        return ChatItemConst.SYSTEM_ITEM;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.people_live_item_chatlist_announce, parent, false);
    }

    @Override
    public <T> void onBindText(SpanTextBuilder builder, ChatMsgItem<T> item, ViewHolder viewHolder) {
        // The icon and space are drawn before the payload is checked, so a missing or empty
        // content leaves a line holding only the icon.
        commonViewBinder.drawImg(builder, R.drawable.icon_announce, 16);
        builder.appendPlain(" ");
        if (item.data != null && item.data instanceof Map) {
            String msg = (String) ((Map) item.data).get("content");
            // Null or empty content adds neither the label nor text.
            if(!TextUtils.isEmpty(msg)){
                builder.appendColor("系统公告："+msg, textColor);
            }
        }
    }
}
