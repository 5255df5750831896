/*
 * Describes when a gift set applies: a date range, a daily time window and days of the week. All
 * of these are kept as the server's strings and numbers and are not parsed or checked here. The
 * panel tabs list gift ids, and roomGifts holds the matching Gifts objects once they are resolved.
 */
package com.mivaro.allpersonlive.gift.entity;

import com.mivaro.allpersonlive.gift.entity.gift.Gifts;

import java.io.Serializable;
import java.util.List;

/**
 * One gift schedule of the room policy (/gift/policy.htm, parsed by Gson). roomGifts is filled
 * locally from the gift cache with the gifts of the first tab.
 */
public class RoomGifts implements Serializable {

    // -1 when there is no policy
    private int policyID;
    // yyyy-MM-dd
    private String startDate;
    private String endDate;
    // HH:mm:ss
    private String startTime;
    private String endTime;
    // 1 (Monday) to 7 (Sunday)
    private List<Integer> week;
    private List<TabsBean> appTabs;
    private List<Gifts> roomGifts;

    public RoomGifts() {
    }

    /**
     * Builds a bean with only policyID set, such as the -1 placeholder, and leaves the dates, week
     * and all lists null.
     */
    public RoomGifts(int policyID) {
        this.policyID = policyID;
    }

    public int getPolicyID() {
        return policyID;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public List<TabsBean> getAppTabs() {
        return appTabs;
    }

    public List<Gifts> getRoomGifts() {
        return roomGifts;
    }

    public void setRoomGifts(List<Gifts> roomGifts) {
        this.roomGifts = roomGifts;
    }

    /**
     * A tab of the panel: the ids of its gifts.
     */
    public static class TabsBean implements Serializable {
        /**
         * Java serialization of a RoomGifts requires every object it reaches to be serializable,
         * which is why TabsBean and Gifts both implement Serializable.
         */
        private List<Integer> items;

        public List<Integer> getItems() {
            return items;
        }
    }
}
