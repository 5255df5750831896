/*
 * Fetches room adverts, keeps those that apply to the current room and have not ended, and plays
 * them one after another in two slots. loadAdverts stores the room code, clears the cache and
 * sends the request. resolveResultData, the ICallBackData response callback, puts weight-1 items
 * in slot 1 and all others in slot 2, then starts scheduling. AdvertHandler then alternates show
 * and hide messages per slot, each show lasting until the item's end time, and notifies every
 * registered AdvertDisplayListener. release stops all pending messages.
 */
package com.mivaro.allpersonlive.advert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.pp.sports.utils.Logger;
import com.mivaro.allpersonlive.advert.bean.AdvertData;
import com.mivaro.allpersonlive.entity.RoomAdvertResult;
import com.mivaro.allpersonlive.entity.param.GetRoomAdvertParam;
import com.mivaro.sports.modulepublic.request.RequestManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告位加载器
 */
public class RoomAdvertLoader implements ICallBackData {

    private Context context;
    private RequestManager requestor;
    private String logTag = "RoomAdvertLoader";
    private AdvertData advertCache = new AdvertData();
    /**
     * CopyOnWriteArrayList lets listeners be added or cleared while handleMessage is iterating
     * over them.
     */
    private CopyOnWriteArrayList<AdvertDisplayListener> listeners;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the loader; that thread must have a looper, such as the main thread.
     */
    private AdvertHandler handler;
    private String roomCode = "";

    public RoomAdvertLoader(Context context) {
        listeners = new CopyOnWriteArrayList<>();
        handler = new AdvertHandler();
        this.context = context;
        requestor = new RequestManager(this, false);
    }

    /**
     * 实现：将正在展示的广告播放完毕后，无缝播放其他广告 </br>
     * 1.获取广告列表 </br>
     * 2.保存所有广告数据，并将两个广告位的数据以及展示时间分别放在两个队列中，并对其进行升序排序 </br>
     * 3.根据当前时间取出最近首次展示时间的广告进行展示：</br>
     * 3.1取出队列首位元素，分别将位置和对应的广告数据用Message封装，注意区分广告位 </br>
     * 3.2将广告数据发送给回调接口 </br>
     * 3.3广告数据停留展示一段时间（该距离结束时间） </br>
     * 4.隐藏当前展示广告，释放对该数据的引用</br>
     * 5.按队列的先后顺序重复3-4的过程，如果某个队列过期了，2-3用另一个队列填充 </br>
     * 6.重复5
     *
     * @param object
     */
    @Override
    public void resolveResultData(IResult object) {
        // 调用前确认当前Activity仍然存活
        if (context == null || (context instanceof Activity && ((Activity)context).isFinishing())) {
            return;
        }
        if (object instanceof RoomAdvertResult) {
            RoomAdvertResult.Data data = ((RoomAdvertResult)object).data;
            if (data != null) {
                List<RoomAdvertResult.Items> items = data.items;
                // data.items must be non-null, since its size is logged before the loop.
                logMessage("" + items.size());
                for (RoomAdvertResult.Items element : items) {
                    // 范围为 房间时，判定roomCode是否在房间列表中
                    if(element.scope == 1) {
                        String roomCodes = element.roomCodes;
                        // Wrapping both sides in commas matches whole codes only: for roomCodes
                        // "12,345" and roomCode "34", ",12,345," does not contain ",34,", so the
                        // item is skipped; an empty roomCodes keeps the item for every room.
                        if (!TextUtils.isEmpty(roomCodes)
                                && ! ("," + roomCodes + ",").contains("," + roomCode + ",")) {
                            // 不属于当前roomCode
                            continue;
                        }
                    }

                    long endTime = element.endTime;
                    long now = System.currentTimeMillis();
                    Date endDate = new Date(endTime);
                    int weight = element.weight;
                    logMessage("" + weight + "" + endDate.toLocaleString());
                    // Only items that have already ended are dropped; items that start later are
                    // kept and shown when scheduleNext reaches their start time.
                    if (now <= endTime) {
                        AdvertData.ItemData item = new AdvertData.ItemData();
                        item.setHref(element.href);
                        item.setImg(element.img);
                        item.setForbidClose(element.forbidClose);
                        item.setPosition(element.position);
                        item.setStartTime(element.startTime);
                        item.setEndTime(endTime);
                        if (weight == 1) {
                            // 提升广告位，位于1
                            advertCache.putAdvertData(weight, item);
                        } else {
                            // 随机广告位，统一指定在2
                            advertCache.putAdvertData(2, item);
                        }
                    }
                }
                {
                    // 弹性广告位
                    List<AdvertData.ItemData> firstSlot = advertCache.getAdvertData(1);
                    if (firstSlot == null) {
                        firstSlot = new ArrayList<>();
                    }
                    List<AdvertData.ItemData> secondSlot = advertCache.getAdvertData(2);
                    if (secondSlot == null) {
                        secondSlot = new ArrayList<>();
                    }

                    // When slot 1 is empty and slot 2 holds at least two items, the first slot-2
                    // item is put into slot 1; the lists are still in response order here, because
                    // sorting happens later in refreshSchedule.
                    if (firstSlot.size() == 0 && secondSlot.size() >= 2) {
                        AdvertData.ItemData advert = secondSlot.remove(0);
                        advertCache.putAdvertData(1, advert);
                    }
                    // The reverse case moves the second slot-1 item and leaves the first in place;
                    // both checks cannot fire together, since the first needs slot 1 empty and
                    // this one needs it to hold two or more.
                    if (secondSlot.size() == 0 && firstSlot.size() >= 2) {
                        AdvertData.ItemData advert = firstSlot.remove(1);
                        advertCache.putAdvertData(2, advert);
                    }
                }

                handler.refreshSchedule();
            }
        }
    }

    private void logMessage(String s) {
        Logger.debug(logTag, s);
    }

    /**
     * Each call clears the cached items before requesting, so the slots are rebuilt only from the
     * new response; messages the handler has already queued are not removed here.
     */
    public void loadAdverts(String cpCode, String roomCode) {
        if(requestor != null) {
            this.roomCode = roomCode;
            GetRoomAdvertParam param = new GetRoomAdvertParam(cpCode);
            advertCache.clean();
            requestor.sendRequest(param);
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onRequestError(VolleyError error) {
        logMessage("" + error.getMessage());
    }

    private class AdvertHandler extends Handler {

        public final int MSG_SHOW_FIRST = 0x01;
        public final int MSG_HIDE_FIRST = 0x02;
        public final int MSG_SHOW_SECOND = 0x11;
        public final int MSG_HIDE_SECOND = 0x12;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdvertData.ItemData entity = (AdvertData.ItemData) msg.obj;
            long now = System.currentTimeMillis();
            switch (msg.what) {
                case MSG_SHOW_FIRST:
                    for (AdvertDisplayListener l : listeners) {
                        l.updateAdvert(1, true, entity);
                    }
                    {
                        // The hide is scheduled for the item's end time; Handler treats a negative
                        // delay as zero, so an item that has already ended is hidden at once.
                        long time = entity.getEndTime() - now;
                        Message hideMsg = obtainMessage();
                        hideMsg.what = MSG_HIDE_FIRST;
                        hideMsg.obj = entity;
                        logMessage("距离广告1结束还有" + time + "");
                        sendMessageDelayed(hideMsg, time);
                    }
                    break;
                case MSG_SHOW_SECOND:
                    for (AdvertDisplayListener l : listeners) {
                        l.updateAdvert(2, true, entity);
                    }
                    {
                        long time = entity.getEndTime() - now;
                        Message hideMsg = obtainMessage();
                        hideMsg.what = MSG_HIDE_SECOND;
                        hideMsg.obj = entity;
                        logMessage("距离广告2结束还有" + time + "");
                        sendMessageDelayed(hideMsg, time);
                    }
                    break;
                case MSG_HIDE_FIRST:
                    for (AdvertDisplayListener l : listeners) {
                        l.updateAdvert(1, false, entity);
                    }
                    // Hiding removes the item from its slot's list and then schedules that slot's
                    // next item, which keeps the show-hide chain going until the list is empty.
                    removeAdvert(1, entity);
                    scheduleNext(1);
                    break;
                case MSG_HIDE_SECOND:
                    for (AdvertDisplayListener l : listeners) {
                        l.updateAdvert(2, false, entity);
                    }
                    removeAdvert(2, entity);
                    scheduleNext(2);
                    break;
            }
        }

        /**
         * Sorts both slot lists, then queues the first show for each slot; runs after every
         * handled response.
         */
        public void refreshSchedule() {
            advertCache.sortList(1);
            advertCache.sortList(2);
            scheduleNext(1);
            scheduleNext(2);
        }

        private void removeAdvert(int position, AdvertData.ItemData entity) {
            List<AdvertData.ItemData> list = advertCache.getAdvertData(position);
            if (list != null) {
                list.remove(entity);
            }
        }

        private void scheduleNext(int position) {
            List<AdvertData.ItemData> list = advertCache.getAdvertData(position);
            if (list != null) {
                int size = list.size();
                logMessage(position + "的广告剩余数量为：" + size);
                if (size == 0) {
                    return;
                }
                long now = System.currentTimeMillis();
                AdvertData.ItemData nextAdvert = null;

                // Picks the first item whose end time is still ahead; if every item has ended, the
                // loop leaves the last one selected, and it is shown and then hidden at once,
                // which removes it.
                for (int i = 0; i < size; i++) {
                    nextAdvert = list.get(i);
                    if (now < nextAdvert.getEndTime()) {
                        break;
                    }
                }
                // Delay until the item's start: a start of 6000 and a now of 1000 give 5000 ms,
                // while an item that has already started gets zero or less and is sent at once.
                long duration = nextAdvert.getStartTime() - now;
                Message msg = new Message();
                if (position == 1) {
                    msg.what = MSG_SHOW_FIRST;
                } else if (position == 2) {
                    msg.what = MSG_SHOW_SECOND;
                }
                msg.obj = nextAdvert;
                logMessage("" + position + ",下次显示时间:" + duration + "");
                if (duration > 0) {
                    sendMessageDelayed(msg, duration);
                } else {
                    sendMessage(msg);
                }
            }
        }
    }

    public void addListener(AdvertDisplayListener l) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Drops all listeners and every queued message; a response that arrives afterwards still
     * schedules messages, but no listener is notified.
     */
    public void release() {
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
