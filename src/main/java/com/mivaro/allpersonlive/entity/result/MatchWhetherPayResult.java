/*
 * Data pairs an int isPay flag with the match's MatchInfoBean details.
 */
package com.mivaro.allpersonlive.entity.result;

public class MatchWhetherPayResult extends LiveBaseResult<MatchWhetherPayResult.MatchWhetherPayBean> {

	public class MatchWhetherPayBean {
		public int isPay;
		public MatchInfoBean matchInfo;
	}

}
