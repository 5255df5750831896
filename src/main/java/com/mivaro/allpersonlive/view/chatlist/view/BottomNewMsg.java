/*
 * Tracks whether the user has pulled the chat list away from its bottom, and counts the messages
 * that arrive meanwhile. Touch events from the list and its scroll-state changes drive
 * isCanScrollToBottom. Any vertical drag clears it. When the finger lifts, or a fling settles, it
 * is set again only if the list sits at the bottom. setShowNewMessage reports the unread count
 * through the listener and pauses the shared ChatListPool while the user is away. Once the list is
 * back at the bottom, it resumes the pool and reports zero.
 */
package com.mivaro.allpersonlive.view.chatlist.view;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;

public class BottomNewMsg<T> {

    /**
     * 手指触摸屏幕过程中，手指滑动了RecyclerView，
     */
    private boolean isWaitingStop = false;

    /**
     * RecyclerView是否正在滑动中
     */
    private boolean isRecyclerViewScroll = false;

    /**
     * RecyclerView是否在底部
     */
    private boolean isListBottom = true;

    /**
     * 起点Y坐标
     */
    private float startY = 0;

    /**
     * 新消息数量
     */
    private long num = 0;

    /**
     * 是否能够滚动到底部接收
     */
    public boolean isCanScrollToBottom = true;

    /* 消息池 */
    public ChatListPool<ChatMsgItem<T>> chatListPool = null;


    /**
     * 是否能够滚动到底部回调接口
     */
    public interface ShowBottomMsgListener {
        void onShowBottomViewCallback(long num);
    }

    /**
     * 是否能够滚动到底部回调接口
     */
    public ShowBottomMsgListener showBottomMsgListener = null;

    /**
     * 监听的RecyclerView
     */
    private RecyclerView recyclerView = null;

    public BottomNewMsg(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * 初始化RecyclerView监听器
     */
    public void initListener() {
        // initListener must be called before touch handling can wait on a fling, because this
        // listener finishes a deferred touchEnd when scrolling goes idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // RecyclerView滑动结束
                    isRecyclerViewScroll = false;
                    if (isWaitingStop) {
                        touchEnd();
                    }
                } else {
                    isRecyclerViewScroll = true;
                }
            }
        });
    }

    /**
     * RecyclerView touch事件监听
     *
     * @param event MotionEvent
     */
    public void onTouchEvent(MotionEvent event) {
        if (event == null) return;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move away from the down position counts as a drag, even a tiny one.
                if (startY != event.getY()) {
                    touchStart();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 如果RecyclerView正在滚动，则等待ScrollState_Idle事件去触发touchEnd
                if (isRecyclerViewScroll) {
                    isWaitingStop = true;
                } else {
                    touchEnd();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isRecyclerViewScroll) {
                    isWaitingStop = true;
                } else {
                    touchEnd();
                }
                break;
            default:
                break;
        }
    }

    /**
     * RecyclerView 开始滚动
     */
    public void touchStart() {
        isCanScrollToBottom = false;
    }

    /**
     * RecyclerView 结束滚动
     */
    public void touchEnd() {
        startY = 0;
        isWaitingStop = false;
        isCanScrollToBottom = isListBottom();

    }


    /**
     * 判断RecyclerView是否在底部
     *
     * @return 在底部返回true，否则返回false
     */
    public boolean isListBottom() {
        // canScrollVertically(1)的值表示是否能向下滚动，false表示已经滚动到底部
        if (null != recyclerView) {
            // canScrollVertically(1) is false when no more content lies below, which means the
            // list is at the bottom. Without a RecyclerView, the cached value is returned.
            isListBottom = !recyclerView.canScrollVertically(1);
        }
        // Reaching the bottom while auto-scroll is off counts as catching up: the count is reset
        // and the pool is resumed.
        if (!isCanScrollToBottom && isListBottom) {
            setShowNewMessage(false);
        }
        return isListBottom;
    }

    /**
     * 收到新消息的标志
     *
     * @param isNewMsg true：新消息
     */
    public void setShowNewMessage(boolean isNewMsg) {
        if (isNewMsg) {
            num = num + 1;
        }
        // Uses the isListBottom value cached by the last isListBottom() call, not a fresh check.
        // Example: with the user scrolled up, three arriving messages report 1, 2 and 3 and keep
        // the pool paused. A call with false reports 0, resumes the pool and re-enables
        // auto-scroll.
        if (!isNewMsg || (isListBottom && isCanScrollToBottom)) {
            // 无新消息 或者 （聊天列表在底部 并且 当前手不在列表上）
            num = 0;
            if (null != showBottomMsgListener) {
                showBottomMsgListener.onShowBottomViewCallback(num);
            }
            if (chatListPool != null) {
                chatListPool.resume();
            }
            isCanScrollToBottom = true;
        } else {// 显示[有新消息]的提示按钮
            if (null != showBottomMsgListener) {
                showBottomMsgListener.onShowBottomViewCallback(num);
            }
            if (chatListPool != null) {
                chatListPool.pause();
            }
        }
    }

    /**
     * 恢复接收消息按钮
     */
    public void clear() {
        // Only re-enables auto-scroll and reports 0. The counter and the pool's paused state stay
        // as they are.
        if (!isCanScrollToBottom) {
            isCanScrollToBottom = true;
            if (null != showBottomMsgListener) {
                showBottomMsgListener.onShowBottomViewCallback(0);
            }
        }
    }
}
