/*
 * Renders the room notice (type Old_A11) in orange in its own notice layout. onBindText takes the
 * payload's content text. If that text contains the quoted placeholder token, it splits the text
 * there and inserts the user's userType in a second orange between the two parts.
 */
package com.mivaro.allpersonlive.view.chatlist.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.SpanTextBuilder;
import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.model.ChatUserInfo;
import com.mivaro.allpersonlive.view.chatlist.view.ViewHolder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.ChatItemConst;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.TextViewBinder;

import java.util.Map;

public class RoomNoticeViewBinder extends TextViewBinder {
    private final int textColor = 0xFFFF6500;
    private final int nameColor = 0xFFFF7701;
    /**
     * The token is matched literally, quotes included.
     */
    private static final String hostKey = "“对应房间主播昵称”";

    public RoomNoticeViewBinder() {
    }

    @Override
    public String[] getChatType() {
        return new String[]{"Old_A11"};
    }

    @Override
    public int getViewType() {
        return ChatItemConst.NOTICE_ITEM;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.people_live_item_chatlist_notice, parent, false);
    }

    @Override
    public <T> void onBindText(SpanTextBuilder builder, ChatMsgItem<T> item, ViewHolder viewHolder) {
        // This default is only shown when the payload is not a Map.
        String content = "欢迎进入直播间";
        if (item.data != null && item.data instanceof Map) {
            content = (String) ((Map) item.data).get("content");
            // Replace the placeholder in the notice text with the user's info in its own color
            if (content != null && content.contains(hostKey)) {
                int pos = content.indexOf(hostKey);
                // Replacement only happens when the token is past the start; at position 0 the
                // text is shown unchanged, token included. For example, "abc" + token + "xyz"
                // appends "abc", then the user part, and leaves "xyz" for the final append.
                if (pos > 0) {
                    builder.appendColor(content.substring(0, pos), textColor);
                    ChatUserInfo user = item.user;
                    // Without a user or userType, the token is still dropped but nothing takes its
                    // place.
                    if (user != null && user.userType != null) {
                        builder.appendColor(" " + user.userType + " ", nameColor);
                    }
                    content = content.substring(pos + hostKey.length());
                }
            }
        }
        builder.appendColor(content, textColor);
    }
}
