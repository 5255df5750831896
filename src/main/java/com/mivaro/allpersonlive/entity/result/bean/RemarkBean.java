/*
 * Pairs a group member's avatar with one group chat message, both public fields.
 */
package com.mivaro.allpersonlive.entity.result.bean;

public class RemarkBean {
    public String userAvatar;//群成员头像
    public String chatMsg;//群消息
}
