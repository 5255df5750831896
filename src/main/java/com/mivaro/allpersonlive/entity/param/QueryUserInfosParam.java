/*
 * Describes the user info query request. It declares no fields, so nothing per user is set here,
 * and the reply type is QueryUserInfosResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.QueryUserInfosResult;

/**
 * 查询用户信息参数
 *
 */

public class QueryUserInfosParam extends JGetParams {


	@Override
	public String getHost() {
		return UrlConfig.apiBase;
	}

	@Override
	public String getAction() {
		return "/common/userInfos.htm";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return QueryUserInfosResult.class;
	}
}
