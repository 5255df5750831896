/*
 * Generic chat message carrying a type string, a style code, the sender and a payload of type D.
 * It reports a fixed priority of 1 and is instant only when isInstantShow is set.
 */
package com.mivaro.allpersonlive.view.chatlist.model;

import com.mivaro.allpersonlive.view.chatlist.view.PriorityChatItem;

import java.io.Serializable;

public class ChatMsgItem<D> implements PriorityChatItem, Serializable {

    public boolean isInstantShow = false;

    public String type;

    public int style = 0;

    public ChatUserInfo user;

    public D data;

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public boolean isInstant() {
        return isInstantShow;
    }
}
