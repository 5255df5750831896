/*
 * One entry of a ranking list, with every value held as a string behind a plain getter and setter.
 * The bean does no parsing or checking of its own.
 */
package com.mivaro.allpersonlive.entity.result.bean;

public class RankInfo {

    //排名；名次
    private String ranking;

    //昵称
    private String nickname;

    //头像地址
    private String avatarPic;

    //充值金额
    private String payGold;

    //用户Id
    private String userId;

    /**
     * Rank is kept as text, with no range check or conversion here.
     */
    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarPic() {
        return avatarPic;
    }

    public void setAvatarPic(String avatarPic) {
        this.avatarPic = avatarPic;
    }

    /**
     * Returns the amount as text. Callers that need a number must parse it themselves.
     */
    public String getPayGold() {
        return payGold;
    }

    public void setPayGold(String payGold) {
        this.payGold = payGold;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
