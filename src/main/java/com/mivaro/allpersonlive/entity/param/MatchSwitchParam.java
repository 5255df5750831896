/*
 * Describes the match switch request for one match id. Its declared response type is
 * RoomKickResult, the same one RoomKickParam uses.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.RoomKickResult;

/**
 * 比赛切换参数
 *
 */

public class MatchSwitchParam extends JGetParams {

	public MatchSwitchParam(String matchId) {
		this.matchId=matchId;
	}

	/**
	 * Public and mutable; stored as given, null included.
	 */
	public String matchId;

	@Override
	public String getHost() {
		return UrlConfig.apiBase;
	}

	@Override
	public String getAction() {
		return "/match/switch.htm";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RoomKickResult.class;
	}
}
