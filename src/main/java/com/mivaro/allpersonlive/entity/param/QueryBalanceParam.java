/*
 * Describes the balance query request. It holds no fields, so each instance only names the host,
 * the balance action path and QueryBalanceResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.QueryBalanceResult;

/**
 * 获取用户余额参数
 *
 */

public class QueryBalanceParam extends JGetParams {



	@Override
	public String getHost() {
		return UrlConfig.apiBase;
	}

	@Override
	public String getAction() {
		return "/common/balance.htm";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return QueryBalanceResult.class;
	}
}
