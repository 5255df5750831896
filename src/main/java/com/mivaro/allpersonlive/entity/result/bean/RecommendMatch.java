/*
 * Groups one recommended match with its extra info and the actor subscriptions tied to it. It is
 * the element type of the list carried by the recommended-match result.
 */
package com.mivaro.allpersonlive.entity.result.bean;

import java.util.List;

public class RecommendMatch {
    private RecommendMatchInfo matchInfo;
    private RecommendMatchExtInfo matchExtInfo;
    private List<ActorSubscribeInfo> actorSubscribeInfos;

    public RecommendMatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(RecommendMatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public RecommendMatchExtInfo getMatchExtInfo() {
        return matchExtInfo;
    }

    public void setMatchExtInfo(RecommendMatchExtInfo matchExtInfo) {
        this.matchExtInfo = matchExtInfo;
    }

    /**
     * Returns the stored list reference itself, which is null if it was never set.
     */
    public List<ActorSubscribeInfo> getActorSubscribeInfos() {
        return actorSubscribeInfos;
    }

    public void setActorSubscribeInfos(List<ActorSubscribeInfo> actorSubscribeInfos) {
        this.actorSubscribeInfos = actorSubscribeInfos;
    }
}
