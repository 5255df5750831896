/*
 * Flat holder with setters, so a message can be built locally. roomId can be set but has no getter
 * here. ext starts null and holds only what setExt stores, so readers check it before lookups.
 */
package com.mivaro.allpersonlive.entity.result.bean;

import java.util.Map;

/**
 * A room message: one JSON text frame of the message channel, or one built locally.
 * ext carries the message's details (user, gift, ...).
 */
public class ChatMessageBean {
    private String roomId;
    private String type;
    private String content;
    private String senderRole;
    private Map<String, String> ext;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderRole() {
        return senderRole;
    }

    public void setSenderRole(String senderRole) {
        this.senderRole = senderRole;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * The map is stored as given, not copied, so later changes to it show in this message.
     */
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
