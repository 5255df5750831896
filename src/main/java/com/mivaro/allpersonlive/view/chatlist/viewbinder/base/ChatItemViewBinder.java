/*
 * Abstract base for one kind of chat row: a subclass names the message types it serves, its view
 * type, how it inflates the row and how it fills it from a ChatMsgItem, while room info, message
 * type and a shared CommonViewBinder sit in public fields.
 */
package com.mivaro.allpersonlive.view.chatlist.viewbinder.base;

import android.view.View;
import android.view.ViewGroup;

import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.model.ChatRoomInfo;
import com.mivaro.allpersonlive.view.chatlist.view.ViewHolder;

/**
 * 聊天消息绑定,每一个item对应一个实现的类
 */
public abstract class ChatItemViewBinder implements Cloneable {

    public ChatRoomInfo chatRoomInfo;

    /**
     * 消息类型集合String[]
     */
    public abstract String[] getChatType();

    public String msgType = null;

    public CommonViewBinder commonViewBinder;

    /**
     * Item类型标识
     */
    public abstract int getViewType();

    public abstract View onCreateView(ViewGroup parent);

    public abstract <T> void onBindView(ViewHolder holder, ChatMsgItem<T> message);

    public ChatItemViewBinder() {
        msgType = null;
        chatRoomInfo = null;
    }

    /**
     * 浅克隆
     */
    @Override
    public ChatItemViewBinder clone() {
        ChatItemViewBinder copy = null;
        try {
            // Shallow copy: a clone shares chatRoomInfo and commonViewBinder with its source.
            copy = (ChatItemViewBinder) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
