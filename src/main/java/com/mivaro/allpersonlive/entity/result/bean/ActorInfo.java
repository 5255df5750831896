/*
 * Read-only holder of avatarPic and nickname; no method here sets them, so both start null.
 */
package com.mivaro.allpersonlive.entity.result.bean;

/**
 * Anchor of a room in the room lists and the top room.
 */
public class ActorInfo {
    private String avatarPic;
    private String nickname;

    public String getAvatarPic() {
        return avatarPic;
    }

    public String getNickname() {
        return nickname;
    }
}
