/*
 * Data reports a sent gift: cost type, count, balance, gift id and combo counters.
 */
package com.mivaro.allpersonlive.entity.result;

import java.io.Serializable;

/**
 * <dl>
 * <dt>送礼返回信息</dt>
 * <dd></dd>
 * </dl>
 */
public class SendGiftResult extends LiveBaseResult<SendGiftResult.SendGiftBean> {

    public class SendGiftBean implements Serializable {
        public int costType;
        public int giftNum;
        public long balance;
        /**
         * A long here, while SendGiftParam sends the gift id as a String.
         */
        public long giftId;
        public long comboNum;
        public long comboId;
    }

}
