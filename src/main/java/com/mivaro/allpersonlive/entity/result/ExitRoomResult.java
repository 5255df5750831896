/*
 * Data describes the user's room relation on leaving: string flags for follow, kick, deny and
 * online state, plus long timestamps.
 */
package com.mivaro.allpersonlive.entity.result;

public class ExitRoomResult extends LiveBaseResult<ExitRoomResult.ExitRoomBean> {

	public class ExitRoomBean {
		public long createTime;
		public String deniedFlag;
		public String followFlag;
		public String id;
		public String kickedFlag;
		public long lastEntryTime;
		public String onlineFlag;
		public String roomId;
		public String userId;

	}

}
