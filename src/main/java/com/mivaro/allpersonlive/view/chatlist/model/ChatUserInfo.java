/*
 * Serializable holder for a chat user's id, image, name and type, all strings that stay null until
 * assigned.
 */
package com.mivaro.allpersonlive.view.chatlist.model;

import java.io.Serializable;

public class ChatUserInfo implements Serializable {

    public String userId;

    public String userImg;

    public String userName;

    /***
     * 用户类型
     */
    public String userType;

}
