/*
 * Data wraps the ranking in Items, whose items list holds RankInfo entries in the order received.
 */
package com.mivaro.allpersonlive.entity.result;

import com.mivaro.allpersonlive.entity.result.bean.RankInfo;

import java.util.List;

/**
 * <dl>
 * <dt>排行榜返回数据</dt>
 * <dd></dd>
 * </dl>
 */
public class RankListResult extends LiveBaseResult<RankListResult.Items> {

    public static class Items {
        public List<RankInfo> items;
    }
}
