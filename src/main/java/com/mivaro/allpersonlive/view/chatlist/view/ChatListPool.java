/*
 * Buffers chat items and feeds them to a ListView on Handler ticks about 66 ms apart, so bursts do
 * not add rows one by one. Each tick moves one queued item, or the whole queue when more than five
 * are waiting, then schedules another tick while items remain. Items with positive priority jump
 * ahead of lower ones, and instant items skip the queue unless paused. pause stops ticks and only
 * queues; release empties the queue and blocks resume until reset.
 */
package com.mivaro.allpersonlive.view.chatlist.view;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理聊天消息
 */

public class ChatListPool<T extends PriorityChatItem> {
    private static final int FPS = 15;
    /**
     * Integer division: 1000 / 15 gives 66 ms between ticks.
     */
    private static final long DURATION = 1000 / FPS;
    private static final int MSG_CHECK = 1;
    /**
     * 消息队列最大容量
     */
    private static final int MAX_POOL_SIZE = 100;
    /**
     * 一次刷新条数小于该值时用动画滚动到底部，否则直接跳到底部
     */
    private static final int REFRESH_TO_BOTTOM_ANIM_NUM = 20;

    /**
     * 队列
     */
    private List<T> chatQueue = Collections.synchronizedList(new LinkedList<T>());

    public ListView<T> listView;
    /**
     * 是否暂停
     */
    private boolean isPause;
    /**
     * 是否释放
     */
    private boolean isRelease;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A leftover message after pause or release does nothing; resume sends a fresh one.
            if (isRelease || isPause) {
                return;
            }
            try {
                int size = chatQueue.size();
                if (size > 0) {
                    //如果队列数量大于5 将列表消息一次性刷新 否则就正常刷新
                    int enqueueSize = size > 5 ? size : 1;
                    List<T> enqueue = new LinkedList<>();
                    Iterator<T> iterator = chatQueue.iterator();
                    int i = 0;
                    /**
                     * 遍历队列 直到取够enqueueSize条
                     */
                    while (iterator.hasNext() && i < enqueueSize) {
                        enqueue.add(iterator.next());
                        iterator.remove();
                        i++;
                    }
                    int scrollToPositionNum = enqueue.size();
                    if (listView != null) {
                        listView.addAll(enqueue);
                        listView.scrollToBottom(scrollToPositionNum < REFRESH_TO_BOTTOM_ANIM_NUM);
                    }
                }
                // The hasMessages check keeps at most one tick pending, so ticks do not multiply.
                if (!isRelease && !isPause && chatQueue.size() > 0 && !handler.hasMessages(MSG_CHECK)) {
                    handler.sendEmptyMessageDelayed(MSG_CHECK, DURATION);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public ChatListPool(ListView<T> listView) {
        this.listView = listView;
    }

    void add(T item) {
        if (item == null) {
            return;
        }
        if (isPause) {
            enqueue(item);
        } else {
            if (item.isInstant() && listView != null) {
                listView.add(item);
                // Animated only when fewer than 20 items are still queued.
                listView.scrollToBottom(chatQueue.size() < REFRESH_TO_BOTTOM_ANIM_NUM);
            } else {
                enqueue(item);
                if (!handler.hasMessages(MSG_CHECK)) {
                    handler.sendEmptyMessage(MSG_CHECK);
                }
            }
        }
    }

    private void enqueue(T item) {
        // Keeps the queue in descending priority, with equal priorities in arrival order. Example:
        // priorities [3, 2, 0] plus a new 2 give index 2 and [3, 2, 2, 0]. Zero or negative
        // priority goes to the end.
        if (item.getPriority() > 0) {
            int index = 0;
            Iterator<T> iterator = chatQueue.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getPriority() >= item.getPriority()) {
                    index++;
                } else {
                    break;
                }
            }
            chatQueue.add(index, item);
        } else {
            chatQueue.add(item);
        }
        // Over 100 items the head is dropped. That is the highest-priority item if any has
        // positive priority, and otherwise the oldest.
        if (chatQueue.size() > MAX_POOL_SIZE) {
            chatQueue.remove(0);
        }
    }

    public void pause() {
        isPause = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        if (!isRelease) {
            isPause = false;
            if (!handler.hasMessages(MSG_CHECK)) {
                handler.sendEmptyMessage(MSG_CHECK);
            }
        }
    }

    public void release() {
        isRelease = true;
        chatQueue.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        // Clears both flags without sending a tick; the next non-instant add or a resume starts
        // the ticks again.
        isRelease = false;
        isPause = false;
    }

    public interface ListView<T> {
        /**
         * 添加一个
         *
         * @param item
         */
        void add(T item);

        /**
         * 添加多个
         *
         * @param item
         */
        void addAll(List<T> item);

        /**
         * 是否滚动到底部
         */
        void scrollToBottom(boolean isAnim);
    }
}
