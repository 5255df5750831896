/*
 * Holds one live room's data as four nested parts (room, actor, match and competition info) plus a
 * boolean flag. The parts are set and read through plain accessors, while the flag has no setter,
 * so only the choice of constructor decides it.
 */
package com.mivaro.allpersonlive.entity.result.bean;

public class LiveRoom {

    private RoomInfo roomInfo;

    private ActorInfo actorInfo;

    private MatchInfo matchInfo;

    private MatchCompetition matchCompetition;

    /**
     * Set only by the one-argument constructor. The no-argument constructor leaves it false.
     */
    private boolean isAdditional;

    public boolean isAdditional() {
        return isAdditional;
    }

    public LiveRoom(boolean isAdditional) {
        this.isAdditional = isAdditional;
    }

    /**
     * Leaves every part null and the flag false until the setters run.
     */
    public LiveRoom() {
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public ActorInfo getActorInfo() {
        return actorInfo;
    }

    public void setActorInfo(ActorInfo actorInfo) {
        this.actorInfo = actorInfo;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public MatchCompetition getMatchCompetition() {
        return matchCompetition;
    }

    public void setMatchCompetition(MatchCompetition matchCompetition) {
        this.matchCompetition = matchCompetition;
    }
}
