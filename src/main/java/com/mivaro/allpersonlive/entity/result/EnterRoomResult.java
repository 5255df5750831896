/*
 * Models the reply on entering a room: data bundles the actor profile, the room's settings, a list
 * of notices and the user's relation to the room. Every nested class here is inner, not static, so
 * each instance needs an enclosing EnterRoomResult.
 */
package com.mivaro.allpersonlive.entity.result;

import com.mivaro.allpersonlive.entity.result.bean.RoomUserRelationBean;

import java.util.List;

public class EnterRoomResult extends LiveBaseResult<EnterRoomResult.EnterRoomBean> {

	public class EnterRoomBean {
		public ActorInfo actorInfo;
		public RoomInfo roomInfo;
		public List<RoomNoticeBean> roomNoticeSettings;
        public RoomUserRelationBean roomUserRelation;
	}

    /**
     * Distinct from bean.ActorInfo used by LiveTopItemResult; in this file the simple names
     * ActorInfo and RoomInfo mean these inner classes.
     */
    public class ActorInfo {
        public String avatarPic;
        public long createTime;
        public String email;
        public int forbidden;
        public String id;
        public String mobileNo;
        public String nickname;
        public String roomCode;
        public String sex;
        public String tradeUnionId;
        public int type;
        public String userId;
    }

    public class RoomInfo {
        public String channelId;
        public String closedown;
        public String coverUrl;
        public String currentMatchId;
        public String defaultMatchId;
        public String id;
        public String roomCode;
        public String userId;
        public String welcomes;
        public RoomExt ext;
        public String name;
        public String notice;
        /**
         * Online counts arrive as strings, not numbers, so parse them before comparing.
         */
        public String onlineNum;
        public String onlinePeakNum;
        public int liveStatus;

    }

    public class RoomExt{
        public int beQuiet;
    }

	public class RoomNoticeBean{
        public String content;
        public int type;
    }

}
