/*
 * Wraps the full gift catalogue: data holds a long total count and a list of Gifts entries.
 */
package com.mivaro.allpersonlive.entity.result;

import com.mivaro.allpersonlive.gift.entity.gift.Gifts;

import java.util.List;

/**
 * <dl>
 * <dt>获取所有礼物Rsp</dt>
 * </dl>
 */
public class AllGiftConfigResult extends LiveBaseResult<AllGiftConfigResult.AllGiftConfigBean> {

    public class AllGiftConfigBean {
        public long totalCount;
        public List<Gifts> items;
    }

}
