/*
 * Describes the request that asks whether a room's match needs payment. It takes a room id, not a
 * match id, and maps the reply to MatchWhetherPayResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.MatchWhetherPayResult;

/**
 * 判断是否需要收費
 *
 */

public class MatchWhetherPayParam extends JGetParams {

	public MatchWhetherPayParam(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * Stored exactly as passed, with no null or empty check.
	 */
	public String roomId;

	@Override
	public String getHost() {
		return UrlConfig.apiBase;
	}

	@Override
	public String getAction() {
		return "/match/whether/pay.htm";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return MatchWhetherPayResult.class;
	}
}
