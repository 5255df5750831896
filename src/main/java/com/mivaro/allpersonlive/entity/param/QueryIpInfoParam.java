/*
 * Describes the IP info request, which has no parameters. Each instance only supplies the host,
 * the ipInfo action path and QueryIpInfoResult as the response type.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.QueryIpInfoResult;

/**
 * 查询IP信息参数
 *
 */

public class QueryIpInfoParam extends JGetParams {

	@Override
	public String getHost() {
		return UrlConfig.apiBase;
	}

	@Override
	public String getAction() {
		return "/common/ipInfo.htm";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return QueryIpInfoResult.class;
	}
}
