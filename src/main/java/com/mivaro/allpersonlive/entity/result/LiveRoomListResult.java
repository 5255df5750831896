/*
 * Nested bean with a read-only list of rooms. There is no setter, so getItems returns null until
 * the list is filled.
 */
package com.mivaro.allpersonlive.entity.result;

import com.mivaro.allpersonlive.entity.result.bean.LiveRoom;

import java.util.List;

/**
 * Room list of AllLiveRoomParam, HotLiveParam and RecommendLiveRoomParam.
 */
public class LiveRoomListResult extends LiveBaseResult<LiveRoomListResult.LiveRoomList> {
    public static class LiveRoomList {
        private List<LiveRoom> items;

        public List<LiveRoom> getItems() {
            return items;
        }
    }
}
