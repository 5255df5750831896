/*
 * Registry that maps chat message types and RecyclerView view types to ChatItemViewBinder
 * instances supplied by a subclass. For every message type a binder declares, a clone tagged with
 * that type is stored. The binder itself is stored under its view type, for inflation.
 */
package com.mivaro.allpersonlive.view.chatlist.view;

import android.content.Context;
import android.util.SparseArray;

import com.mivaro.allpersonlive.view.chatlist.model.ChatRoomInfo;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.ChatItemViewBinder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.CommonViewBinder;

import java.util.HashMap;

/**
 * adapter 提供者
 */

public abstract class ChatItemProvider {
    private HashMap<String, ChatItemViewBinder> msgTypeMap = new HashMap<>();
    private SparseArray<ChatItemViewBinder> viewTypeMap = new SparseArray<>();
    public Context context;
    private CommonViewBinder commonViewBinder;

    /**
     * Binders to register; called once from the constructor.
     */
    public abstract ChatItemViewBinder[] provideChatItems();

    public ChatItemProvider(Context context) {
        this.context = context;
        commonViewBinder = new CommonViewBinder(context);
        // provideChatItems runs inside this constructor, before any subclass field initializers,
        // so it must not depend on subclass state.
        ChatItemViewBinder[] binders = provideChatItems();
        for (ChatItemViewBinder chatItemViewBinder : binders) {
            chatItemViewBinder.commonViewBinder = commonViewBinder;
            for (String chatType : chatItemViewBinder.getChatType()) {
                ChatItemViewBinder clone = chatItemViewBinder.clone();
                // A null clone leaves that message type unregistered. A message type or view type
                // repeated across binders keeps the last binder put.
                if (clone != null) {
                    clone.msgType = chatType;
                    msgTypeMap.put(chatType, clone);
                }
            }
            viewTypeMap.put(chatItemViewBinder.getViewType(), chatItemViewBinder);
        }
    }

    public ChatItemViewBinder getViewBinderFromItemType(int itemType) {
        return viewTypeMap.get(itemType);
    }

    public ChatItemViewBinder getViewBinderFromMsgType(String type) {
        return msgTypeMap.get(type);
    }

    /**
     * Both the binders registered by view type and the per-message-type clones that bind the rows
     * receive the room info.
     */
    public void setChatRoomInfo(ChatRoomInfo chatRoomInfo) {
        for (int i = 0; i < viewTypeMap.size(); i++) {
            viewTypeMap.valueAt(i).chatRoomInfo = chatRoomInfo;
        }
        for (ChatItemViewBinder binder : msgTypeMap.values()) {
            binder.chatRoomInfo = chatRoomInfo;
        }
    }
}
