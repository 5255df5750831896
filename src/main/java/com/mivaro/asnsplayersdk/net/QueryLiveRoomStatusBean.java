/*
 * Read-only pair of integer status codes for a live room.
 */
package com.mivaro.asnsplayersdk.net;

/**
 * 直播间状态：playStatus 为 1 表示在播，fbdStatus 为 0 表示未禁播
 */
public class QueryLiveRoomStatusBean {

    private int playStatus;
    private int fbdStatus;

    public int getPlayStatus() {
        return playStatus;
    }

    public int getFbdStatus() {
        return fbdStatus;
    }
}
