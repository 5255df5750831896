/*
 * Read-only room fields with no setters. onlineNum and closedown reach callers as text, so a
 * caller that needs a number parses it and must allow for null or non-numeric values.
 */
package com.mivaro.allpersonlive.entity.result.bean;

/**
 * Room in the room lists and the top room.
 */
public class RoomInfo {
    private String id;
    private String name;
    private String roomCode;
    private String channelId;
    private String coverUrl;
    private String onlineNum;
    private String closedown;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public String getClosedown() {
        return closedown;
    }
}
