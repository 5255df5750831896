/*
 * Data lists the gifts set for a room: a long total count and a list of RoomGifts.
 */
package com.mivaro.allpersonlive.entity.result;

import com.mivaro.allpersonlive.gift.entity.RoomGifts;

import java.util.List;

/**
 * <dl>
 * <dt>房间礼品</dt>
 * <dd></dd>
 * </dl>
 */
public class RoomPolicyResult extends LiveBaseResult<RoomPolicyResult.RoomPolicyBean> {

    public class RoomPolicyBean {

        public long totalCount;
        public List<RoomGifts> items;
    }

}
