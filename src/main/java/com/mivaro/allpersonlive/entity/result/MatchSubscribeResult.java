/*
 * Data echoes one subscription: match and user ids, type, time, a delete flag and who subscribed,
 * all strings.
 */
package com.mivaro.allpersonlive.entity.result;

/**
 * <dl>
 * <dt>订阅比赛返回数据</dt>
 * <dd></dd>
 * </dl>
 */
public class MatchSubscribeResult extends LiveBaseResult<MatchSubscribeResult.MatchSubscribeBean> {
	public class MatchSubscribeBean {
		public String matchId;
		public String subscribeType;
		public String userId;
		public String subscribeTime;
		public String deleteFlag;
		public String subscribeBy;
	}
}
