/*
 * Pairs an anchor with that anchor's room for one match. The nested ActorInfo and RoomInfo have
 * the same names as the top-level beans of this package but are separate, smaller types, so an
 * import decides which one a caller gets.
 */
package com.mivaro.allpersonlive.entity.result.bean;

/**
 * An anchor covering a match, with the anchor's room and the user's subscription.
 * matchId and matchStatus are filled from the match by MatchAdapter.
 */
public class ActorSubscribeInfo {
    private String matchId;
    private String matchStatus;
    private ActorInfo actorInfo;
    private RoomInfo roomInfo;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    /**
     * getActorInfo and getRoomInfo return the nested beans as held, possibly null, and the same
     * instance each time, so setSubscribed on that instance changes this bean.
     */
    public ActorInfo getActorInfo() {
        return actorInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public static class ActorInfo {
        private String userId;
        private String nickname;
        private String avatarPic;
        private boolean subscribed;

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarPic() {
            return avatarPic;
        }

        public boolean isSubscribed() {
            return subscribed;
        }

        /**
         * This is the only writable anchor field, so the subscription shown can flip locally
         * without rebuilding the bean.
         */
        public void setSubscribed(boolean subscribed) {
            this.subscribed = subscribed;
        }
    }

    public static class RoomInfo {
        private String id;
        private String roomCode;
        private String liveStatus;

        public String getId() {
            return id;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public String getLiveStatus() {
            return liveStatus;
        }
    }
}
