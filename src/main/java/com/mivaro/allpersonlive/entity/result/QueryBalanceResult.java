/*
 * Data holds two long balances, a general one and a diamond one.
 */
package com.mivaro.allpersonlive.entity.result;

public class QueryBalanceResult extends LiveBaseResult<QueryBalanceResult.BalanceBean> {

	public class BalanceBean {
		public long balance;
		public long diamondBalance;
	}

}
