/*
 * Groups adverts by slot number. putAdvertData appends to a slot's list and creates the list on
 * first use, and sortList orders one slot by start time. getAdvertData hands out that same stored
 * list, so callers that remove items change the data held here. clean drops every slot at once.
 */
package com.mivaro.allpersonlive.advert.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adverts to show, one list per advert slot (1 and 2), built by RoomAdvertLoader.
 */
public class AdvertData {
    /**
     * Keyed by slot number. A key exists only after its first put, so a slot that was never used
     * reads as null, not as an empty list.
     */
    private Map<Integer, List<ItemData>> slots = new HashMap<>();

    /**
     * The item is filed under the position argument; its own position field is not read or checked
     * here.
     */
    public void putAdvertData(int position, ItemData item) {
        List<ItemData> list = slots.get(position);
        if (list == null) {
            list = new ArrayList<>();
            slots.put(position, list);
        }
        list.add(item);
    }

    /**
     * The slot's list itself (null when the slot has none), so callers can take items out of it.
     */
    public List<ItemData> getAdvertData(int position) {
        return slots.get(position);
    }

    /**
     * Orders the slot's adverts by start time, earliest first.
     */
    public void sortList(int position) {
        List<ItemData> list = slots.get(position);
        if (list != null) {
            // Collections.sort is stable, so adverts with the same start time keep the order in
            // which they were put.
            Collections.sort(list, new Comparator<ItemData>() {
                @Override
                public int compare(ItemData a, ItemData b) {
                    // Long.compare avoids the overflow that subtracting two longs and casting the
                    // result to int could give.
                    return Long.compare(a.getStartTime(), b.getStartTime());
                }
            });
        }
    }

    /**
     * Lists handed out earlier by getAdvertData stay with their holders but can no longer be
     * reached from here.
     */
    public void clean() {
        slots.clear();
    }

    public static class ItemData {
        private String img;
        private String href;
        private int position;
        private long startTime;
        private long endTime;
        private int forbidClose;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getForbidClose() {
            return forbidClose;
        }

        public void setForbidClose(int forbidClose) {
            this.forbidClose = forbidClose;
        }
    }
}
