package com.zalnera.module.login.model;

/**
 * Stand-in for the host app's sign-in user: name (the account id), nickname, avatar URL.
 */
public class PPUser {
    private final String name;
    private final String nickname;
    private final String avatar;

    public PPUser(String name, String nickname, String avatar) {
        this.name = name;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
