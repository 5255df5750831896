package com.mivaro.allpersonlive.view.chatlist.view;

import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.model.ChatRoomInfo;

/**
 * Operations a chat list exposes to its owner: binder setup, adding items, pausing and resuming
 * delivery, clearing, the unread-count listener and room info.
 */
public interface ChatView<T> {
    void setChatItemProvider(ChatItemProvider chatItemProvider);

    void addItem(ChatMsgItem<T> item);

    void resume();

    void pause();

    void clear();

    void setShowBottomMsgListener(BottomNewMsg.ShowBottomMsgListener listener);

    void setChatRoomInfo(ChatRoomInfo chatRoomInfo);


}
