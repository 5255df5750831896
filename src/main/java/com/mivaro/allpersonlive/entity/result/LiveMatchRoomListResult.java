/*
 * The nested list adds nothing to LiveRoomListResult.LiveRoomList; items and getItems are
 * inherited unchanged.
 */
package com.mivaro.allpersonlive.entity.result;

/**
 * Room list of RecommendMatchLiveRoomParam: the same shape as LiveRoomListResult, a separate type so
 * the two replies can be told apart.
 */
public class LiveMatchRoomListResult extends LiveBaseResult<LiveMatchRoomListResult.LiveRoomList> {
    public static class LiveRoomList extends LiveRoomListResult.LiveRoomList {
    }
}
