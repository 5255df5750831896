/*
 * Serializable holder for a chat panel's mute state and message connection flag, read and written
 * only through plain getters and setters with no checks, so any int or timestamp set is kept
 * exactly as given.
 */
package com.mivaro.allpersonlive.chatpanel;

import java.io.Serializable;

public class ChatState implements Serializable {

    /**
     * Exposed as isMsgConnect() and setMsgConnect(), where the setter name drops the "is" prefix.
     */
    private boolean isMsgConnect;
    //当前禁言状态
    private int beQuiet;
    //默认0不处于禁言状态
    private int denied;
    //默认0 禁言结束时间戳
    private long deniedEndTime;

    public int getBeQuiet() {
        return beQuiet;
    }

    public void setBeQuiet(int beQuiet) {
        this.beQuiet = beQuiet;
    }

    public int getDenied() {
        return denied;
    }

    public void setDenied(int denied) {
        this.denied = denied;
    }

    public long getDeniedEndTime() {
        return deniedEndTime;
    }

    public void setDeniedEndTime(long deniedEndTime) {
        this.deniedEndTime = deniedEndTime;
    }

    public boolean isMsgConnect() {
        return isMsgConnect;
    }

    public void setMsgConnect(boolean msgConnect) {
        isMsgConnect = msgConnect;
    }
}
