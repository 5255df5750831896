/*
 * Models one top item of the live list as data: room, actor, match and competition details, each a
 * shared bean type, read and written through plain accessor pairs.
 */
package com.mivaro.allpersonlive.entity.result;

import com.mivaro.allpersonlive.entity.result.bean.ActorInfo;
import com.mivaro.allpersonlive.entity.result.bean.MatchCompetition;
import com.mivaro.allpersonlive.entity.result.bean.MatchInfo;
import com.mivaro.allpersonlive.entity.result.bean.RoomInfo;

public class LiveTopItemResult extends LiveBaseResult<LiveTopItemResult.LiveTopItem> {

    /**
     * Its RoomInfo and ActorInfo are the bean package types, not EnterRoomResult's inner classes
     * of the same names, so fields from one cannot be assumed in the other.
     */
    public static class LiveTopItem {
        private RoomInfo roomInfo;
        private ActorInfo actorInfo;
        private MatchInfo matchInfo;
        /**
         * Each is null until set.
         */
        private MatchCompetition matchCompetition;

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
}
