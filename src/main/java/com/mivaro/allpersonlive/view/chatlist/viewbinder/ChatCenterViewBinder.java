/*
 * Renders moderation events as one grey sentence in a centered layout: kicks, mutes, unmutes, and
 * promotion to or removal from admin. getChatType lists the five message codes it handles, and
 * getViewType and onCreateView tie them to that layout. onBindText builds the sentence from the
 * target user's name, their role name from TextFormatter, and an action phrase chosen by the
 * inherited msgType.
 */
package com.mivaro.allpersonlive.view.chatlist.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.SpanTextBuilder;
import com.mivaro.allpersonlive.common.TextFormatter;
import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.model.ChatUserInfo;
import com.mivaro.allpersonlive.view.chatlist.view.ViewHolder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.ChatItemConst;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.TextViewBinder;

import java.util.Map;

public class ChatCenterViewBinder extends TextViewBinder {
    private final int textColor = 0xFFAEAFB0;
    private Context context;

    public ChatCenterViewBinder(Context context) {
        this.context = context;
    }

    @Override
    public String[] getChatType() {
        return new String[]{"A23","A24","A25","A2901","A2902"};
    }

    @Override
    public int getViewType() {
        return ChatItemConst.TEXT_CENTER_ITEM;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Fills the inherited mContext from the parent, while role and duration text use the
        // context given to the constructor.
        mContext = parent.getContext();
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.people_live_item_chatlist_center_text, parent, false);
    }

    @Override
    public <T> void onBindText(SpanTextBuilder builder, ChatMsgItem<T> item, ViewHolder viewHolder) {
        String name = "";
        StringBuilder sb = new StringBuilder();
        ChatUserInfo user = item.user;
        // A missing user is replaced by a blank one typed ROOM_ADMIN, so the role lookup still
        // gets a type and the name falls back to the default word.
        if (user == null){
            user = new ChatUserInfo();
            user.userType = "ROOM_ADMIN";
        }
        // When the signed-in user's name equals the target's userId, the second-person word
        // replaces userName.
        if(TextUtils.equals(PPUserAccessManager.getUser().getName(), user.userId)){
            name = "你";
        }else{
            name = user.userName == null ? "用户" : user.userName;
        }
        TextView tvName = (TextView) viewHolder.getView(R.id.tvName);
        // Layouts with a name view show the name separately; otherwise it goes into the text
        if(null != tvName){
            tvName.setText(name);
        }else{
            sb.append(name);
        }
        sb.append(" 已被"+TextFormatter.getRoleName(context, user.userType));
        // Only one branch runs; a msgType outside the five codes adds no action phrase, leaving
        // just the name and role part.
        if("A23".equals(msgType)){
            sb.append("踢出房间");
        }else if("A24".equals(msgType)){
            String time = "1";
            // A24 reads its mute length as a string under "duration" in a Map payload. "-1" means
            // permanent, and null or empty becomes "1"; for example, "" is formatted as "1" by
            // formatBanDuration.
            if (item.data instanceof Map){
                time = (String) ((Map)item.data).get("duration");
            }
            if("-1".equals(time)){
                sb.append("永久禁言");
            }else{
                if (time == null || time.length() == 0) {
                    time = "1";
                }
                sb.append("禁言 ").append(TextFormatter.formatBanDuration(context, time));
            }
        }else if("A25".equals(msgType)){
            sb.append("解除禁言");
        }else if("A2901".equals(msgType)){
            sb.append("提升为管理员");
        }else if("A2902".equals(msgType)){
            sb.append("取消管理员身份");
        }
        if(sb.length() > 0){
            builder.appendColor(sb.toString(), textColor);
        }
    }
}
