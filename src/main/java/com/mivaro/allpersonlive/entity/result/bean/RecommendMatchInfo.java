/*
 * Holds display data for one recommended match. Every value except the play flag is a raw string,
 * so the bean does no parsing, range checking or conversion; whoever reads it decides how to
 * interpret the status, flag and score texts. The boolean is exposed through isMatchPlay and
 * setMatchPlay, so in JavaBean terms the getter and setter form a single property named matchPlay.
 */
package com.mivaro.allpersonlive.entity.result.bean;

public class RecommendMatchInfo {
    private String id;
    private String title;
    private String logo;
    /**
     * Start time stays a string, and its format is whatever the filler of the bean put in.
     */
    private String startTime;
    /**
     * Home and guest scores are separate strings, so a score that was never set is null rather
     * than zero.
     */
    private String homeFullScore;
    private String guestFullScore;
    private String liveStatus;
    private String scoreUpdatedFlag;
    private String displaycompetitionRound;
    private String displayMatchPhase;
    /**
     * Defaults to false until setMatchPlay is called.
     */
    private boolean isMatchPlay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getHomeFullScore() {
        return homeFullScore;
    }

    public void setHomeFullScore(String homeFullScore) {
        this.homeFullScore = homeFullScore;
    }

    public String getGuestFullScore() {
        return guestFullScore;
    }

    public void setGuestFullScore(String guestFullScore) {
        this.guestFullScore = guestFullScore;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getScoreUpdatedFlag() {
        return scoreUpdatedFlag;
    }

    public void setScoreUpdatedFlag(String scoreUpdatedFlag) {
        this.scoreUpdatedFlag = scoreUpdatedFlag;
    }

    public String getDisplaycompetitionRound() {
        return displaycompetitionRound;
    }

    public void setDisplaycompetitionRound(String displaycompetitionRound) {
        this.displaycompetitionRound = displaycompetitionRound;
    }

    public String getDisplayMatchPhase() {
        return displayMatchPhase;
    }

    public void setDisplayMatchPhase(String displayMatchPhase) {
        this.displayMatchPhase = displayMatchPhase;
    }

    public boolean isMatchPlay() {
        return isMatchPlay;
    }

    /**
     * The setter drops the "is" prefix so that it pairs with the getter isMatchPlay as one boolean
     * bean property.
     */
    public void setMatchPlay(boolean matchPlay) {
        isMatchPlay = matchPlay;
    }
}
