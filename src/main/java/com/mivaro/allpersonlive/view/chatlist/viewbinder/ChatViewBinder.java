/*
 * Renders an ordinary chat message (type C10) as the sender's name with role icon, followed by the
 * message body with inline images in dark text. getChatType maps the code to this binder, and
 * onBindText builds the line.
 */
package com.mivaro.allpersonlive.view.chatlist.viewbinder;

import android.content.Context;

import com.pp.sports.utils.ScaleUtil;
import com.mivaro.allpersonlive.common.SpanTextBuilder;
import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.model.ChatUserInfo;
import com.mivaro.allpersonlive.view.chatlist.span.SpanUtils;
import com.mivaro.allpersonlive.view.chatlist.view.ViewHolder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.TextViewBinder;
import com.mivaro.sports.modulepublic.utils.ImageTextUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ChatViewBinder extends TextViewBinder {
    private final int TEXT_COLOR = 0xFF002025;
    private Context context;

    public ChatViewBinder(Context context) {
        this.context = context;
    }

    @Override
    public <T> void onBindText(@NotNull SpanTextBuilder builder, @NotNull ChatMsgItem<T> item, @NotNull ViewHolder viewHolder) {
        // With no sender, the line starts directly with the content and has no name or icon.
        if(item.user != null){
            ChatUserInfo user = item.user;
            SpanUtils.setSpanIcon(context, builder, user.userName, user.userId, user.userType, true);
        }
        String content = "";
        // Content comes from the "content" key of a Map payload; any other payload leaves it
        // empty.
        if (item.data != null && item.data instanceof Map) {
            Map data = (Map)item.data;
            content = (String)data.get("content");
        }
        // Inline images are 1.4 times 13dp in pixels; for example, when 13dp is 26px, the size is
        // 36 (36.4 truncated).
        int imageSize = (int)(1.4 * ScaleUtil.dpToPx(13.0f));
        CharSequence textSpan = ImageTextUtil.buildImageText(context, imageSize, content);
        builder.appendColor(textSpan, TEXT_COLOR);
    }

    @NotNull
    @Override
    public String[] getChatType() {
        return new String[]{"C10"};
    }
}
