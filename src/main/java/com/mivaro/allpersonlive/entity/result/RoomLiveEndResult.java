/*
 * Data sums up an ended live: long duration, float earnings and long peak online count.
 */
package com.mivaro.allpersonlive.entity.result;

/**
 * <dl>
 * <dt>结束直播</dt>
 * </dl>
 */
public class RoomLiveEndResult extends LiveBaseResult<RoomLiveEndResult.RoomLiveEnd> {

    public class RoomLiveEnd {
        public long liveDuration;
        public float liveEarnings;
        public long onlinePeakNum;
    }

}
