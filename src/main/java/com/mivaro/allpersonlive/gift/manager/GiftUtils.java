/*
 * Turns gift lists into what the panel shows. filterCostGifts keeps eligible gifts keyed by gift
 * ID and stores them in GiftCache. pickRoomGifts then chooses one RoomGifts list by schedule and
 * has fillRoomGifts replace the first tab's gift IDs with the cached Gifts objects. pickRoomGifts
 * returns null while cache.getGifts() is null, so the cache has to be filled, for example by
 * filterCostGifts, before a list can be picked. fillRoomGifts also runs disableChooseIfRestricted
 * on each gift it resolves. It can ask GiftListDialog's presenter to reload all gifts when some
 * IDs are missing from the cache.
 */
package com.mivaro.allpersonlive.gift.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.mivaro.allpersonlive.gift.dialog.giftlist.GiftListDialog;
import com.mivaro.allpersonlive.gift.entity.RoomGifts;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物工具类
 */
public class GiftUtils {

    /**
     * 筛选状态为1且消费类型为1、2或15的礼物，并写入缓存
     */
    public static SparseArray<Gifts> filterCostGifts(List<Gifts> gifts) {
        SparseArray<Gifts> sparseArray = new SparseArray<>();
        // A null list is treated as empty: the result is an empty SparseArray and the cache is
        // left alone.
        if (gifts == null) gifts = new ArrayList<>();
        for (int i = 0; i < gifts.size(); i++) {
            Gifts tempGift = gifts.get(i);
            if (tempGift.getStatus() == 1 && (tempGift.getCostType() == 1 || tempGift.getCostType() == 2 || tempGift.getCostType() == 15)) {
                // Keyed by gift ID, so when two entries share an ID the later one replaces the
                // earlier one.
                sparseArray.put(tempGift.getGiftID(), tempGift);
            }
        }
        // setGifts is called only when at least one gift passed the filter, so an empty or fully
        // filtered input keeps whatever set was cached before.
        if (sparseArray.size() > 0) {
            GiftCache.getInstance().setGifts(sparseArray);
        }
        return sparseArray;
    }

    /**
     * 后置动作类型及其参数类型均为0时，礼物禁止被选择
     */
    public static void disableChooseIfRestricted(Gifts gift) {
        if (gift == null) return;
        List<Gifts.PostActionsBean> postActionsBeen = gift.getPostActions();
        // This method only ever clears the choosable flag and never sets it back to true.
        if (postActionsBeen != null && postActionsBeen.size() > 0) {
            for (int i = 0; i < postActionsBeen.size(); i++) {
                Gifts.PostActionsBean postActionsBean = postActionsBeen.get(i);
                // A match needs action type 0 plus non-null params whose type is also 0; the first
                // match is enough, so the method returns at once.
                if (postActionsBean.getType() == 0 && postActionsBean.getParams() != null && postActionsBean.getParams().getType() == 0) {
                    gift.setIfCanChoose(false);
                    return;
                }
            }
        }
    }

    /**
     * 用礼物缓存中的礼物填充第一个tab的RoomGift，去除找不到缓存的礼物
     */
    public static RoomGifts fillRoomGifts(RoomGifts gifts, GiftCache cache, boolean showDialog) {
        // roomGifts collects the resolved Gifts and allGifts every requested ID, so comparing
        // their sizes shows whether any ID was missing from the cache.
        List<Gifts> roomGifts = new ArrayList<>();
        List<Integer> allGifts = new ArrayList<>();
        if (gifts != null && gifts.getAppTabs() != null) {
            List<RoomGifts.TabsBean> tabsBeen = gifts.getAppTabs();
            if (tabsBeen.size() > 0) {
                // Only the tab at index 0 is read; items of later tabs are never resolved.
                for (int j = 0; j < 1; j++) {
                    List<Integer> tabItems = tabsBeen.get(j).getItems();
                    if (tabItems != null) {
                        for (int m = 0; m < tabItems.size(); m++) {
                            int giftId = tabItems.get(m);
                            Gifts tabGift = cache.getGift(giftId);
                            allGifts.add(giftId);
                            if (tabGift != null) {
                                roomGifts.add(tabGift);
                                GiftUtils.disableChooseIfRestricted(tabGift);
                            }
                        }
                    }
                }
                // Example: first-tab items [3, 5, 9] with only 3 and 9 cached give allGifts size 3
                // and roomGifts size 2. With showDialog true, a full reload is requested. ID 5 is
                // still dropped from the result.
                if (showDialog && allGifts.size() > roomGifts.size()) {
                    GiftListDialog.newInstance().getPresenter().reloadAllGifts();
                }
                // The passed RoomGifts is modified in place and returned. With null input, null
                // tabs or an empty tab list, nothing is set and the input comes back unchanged.
                gifts.setRoomGifts(roomGifts);
            }
        }
        return gifts;
    }

    /**
     * 从多个礼物列表中选出当前可用的一个，并填充礼物
     */
    public static RoomGifts pickRoomGifts(List<RoomGifts> specificGifts, boolean showDialog) {
        RoomGifts picked = null;
        GiftCache cache = GiftCache.getInstance();
        if (specificGifts == null) specificGifts = new ArrayList<>();
        try {
            // Returns null before filling anything when the cache has no gift set or no lists were
            // given.
            if (cache == null || cache.getGifts() == null || specificGifts.size() <= 0) {
                return picked;
            }
            /*对于只有一个礼物列表时，防止start_time start_date 为空导致无法显示*/
            if (specificGifts.size() == 1) {
                return GiftUtils.fillRoomGifts(specificGifts.get(0), cache, showDialog);
            }

            /*跳过第一列，从其余列中找出在时间范围内的一列,如果没找到则用第一列*/
            for (int i = 1; i < specificGifts.size(); i++) {
                RoomGifts gift = specificGifts.get(i);
                if (GiftUtils.isGiftInSchedule(gift)) {
                    // The first later list found in schedule wins. For example, with [A, B, C],
                    // where B is out of schedule and C is in, C is filled.
                    picked = gift;
                    break;
                }
            }
        } catch (Exception e) {
            // An exception in the checks is printed and swallowed; the fallback to index 0 below
            // still runs.
            e.printStackTrace();
        }
        // Also reached after an exception or when no later list is in schedule, so the first list
        // is used whatever its own schedule says.
        if (picked == null && specificGifts.size() > 0) {
            picked = specificGifts.get(0);
        }
        return GiftUtils.fillRoomGifts(picked, cache, showDialog);
    }

    /**
     * 判断礼物列表当前是否在指定的日期、星期和时间范围内
     */
    public static boolean isGiftInSchedule(RoomGifts gift) {
        boolean inSchedule = false;
        if (gift == null) return false;
        String startDate = gift.getStartDate();
        String endDate = gift.getEndDate();
        List<Integer> weeks = gift.getWeek();
        String startTime = gift.getStartTime();
        String endTime = gift.getEndTime();
        // A null week list means every day, 1 to 7. An empty but non-null list instead makes the
        // result false.
        if (weeks == null) {
            weeks = new ArrayList<>();
            for (int i = 1; i <= 7; i++) weeks.add(i);
        }
        // Without both a start and an end date the list is never in schedule. The single-list path
        // in pickRoomGifts avoids this by not calling this method.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && weeks.size() > 0) {
            // Today's date as yyyy-MM-dd is checked against the list's date range through
            // MiscUtils.isInTimeRange.
            if (MiscUtils.isInTimeRange(MiscUtils.formatCurrentTime("yyyy-MM-dd"), startDate, endDate, "yyyy-MM-dd")) {
                boolean isDayFound = false;
                int currentDate = MiscUtils.getWeekdayNumber();
                for (int j = 0; j < weeks.size(); j++) {
                    // equals compares the boxed Integer with the autoboxed weekday, so the week
                    // values must follow the numbering of MiscUtils.getWeekdayNumber.
                    if (weeks.get(j).equals(currentDate)) {
                        isDayFound = true;
                    }
                }
                // The time of day is checked only after both the date range and the weekday match.
                // All three must hold for the list to count as in schedule.
                if (isDayFound && MiscUtils.isInTimeRange(MiscUtils.formatCurrentTime("HH:mm:ss"), startTime, endTime, "HH:mm:ss")) {
                    inSchedule = true;
                }
            }
        }
        return inSchedule;
    }
}
