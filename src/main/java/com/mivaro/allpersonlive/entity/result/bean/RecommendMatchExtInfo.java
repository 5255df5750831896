/*
 * Read-only holder of both teams' names and logos and of homeFullScore and guestFullScore. The
 * scores are strings, so they are shown as received and are not compared or summed here. Nothing
 * in the class sets a field, so each one stays null until filled.
 */
package com.mivaro.allpersonlive.entity.result.bean;

/**
 * Teams and scores of a recommended match.
 */
public class RecommendMatchExtInfo {
    private String homeTeamName;
    private String guestTeamName;
    private String homeTeamLogo;
    private String guestTeamLogo;
    private String homeFullScore;
    private String guestFullScore;

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getGuestTeamName() {
        return guestTeamName;
    }

    public String getHomeTeamLogo() {
        return homeTeamLogo;
    }

    public String getGuestTeamLogo() {
        return guestTeamLogo;
    }

    public String getHomeFullScore() {
        return homeFullScore;
    }

    public String getGuestFullScore() {
        return guestFullScore;
    }
}
