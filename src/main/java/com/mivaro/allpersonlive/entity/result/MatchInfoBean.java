/*
 * Plain match record embedded in MatchWhetherPayResult, not a reply by itself; every field, price
 * and times included, is a String, so numeric or date use needs parsing by the caller.
 */
package com.mivaro.allpersonlive.entity.result;

public class MatchInfoBean {
    public String id;
    public String competitionId;
    public String type;
    public String logo;
    public String price;
    public String title;
    public String chargeFlag;
    public String startTime;
    public String endTime;
    public String homeTeamId;
    public String guestTeamId;
    public String homeFullScore;
    public String guestFullScore;
    public String virtualChannelId;
    public String liveStatus;
    public String sharedRate;
    public String subscribedFlag;
    public String scoreUpdatedFlag;

    public String sdspMatchId;
}
