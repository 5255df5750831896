/*
 * Renders a user-joined message (type A21): the user's name with icon, then a fixed "entered the
 * room" phrase in dark text.
 */
package com.mivaro.allpersonlive.view.chatlist.viewbinder;

import android.content.Context;

import com.mivaro.allpersonlive.common.SpanTextBuilder;
import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.model.ChatUserInfo;
import com.mivaro.allpersonlive.view.chatlist.span.SpanUtils;
import com.mivaro.allpersonlive.view.chatlist.view.ViewHolder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.TextViewBinder;

public class JoinViewBinder extends TextViewBinder {
    private final int TEXT_COLOR = 0xFF002025;
    private Context context;

    public JoinViewBinder(Context context) {
        this.context = context;
    }

    @Override
    public <T> void onBindText(SpanTextBuilder builder, ChatMsgItem<T> item, ViewHolder viewHolder) {
        if(item.user != null){
            ChatUserInfo user = item.user;
            // The type passed is fixed to "USER" instead of the user's userType, so every join
            // line passes the same type.
            SpanUtils.setSpanIcon(context, builder, user.userName, user.userId, "USER", false);
        }
        builder.appendColor("进入直播间", TEXT_COLOR);
    }

    @Override
    public String[] getChatType() {
        return new String[]{"A21"};
    }
}
