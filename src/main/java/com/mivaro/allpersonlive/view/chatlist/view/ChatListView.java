/*
 * RecyclerView that shows a live chat stream. Incoming items pass through a ChatListPool into a
 * ChatAdapter, and BottomNewMsg decides whether each flush may scroll to the bottom. The pool, the
 * tracker and the adapter callbacks are wired in the constructor. setChatItemProvider must be
 * called first, since until then addItem drops every item. Touch events go to BottomNewMsg before
 * normal handling, so it can tell when the user scrolls away.
 */
package com.mivaro.allpersonlive.view.chatlist.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.model.ChatRoomInfo;

import java.util.List;

public class ChatListView<T> extends RecyclerView implements ChatView {

    private ChatAdapter<T> adapter;
    private ChatItemProvider chatItemProvider;

    public BottomNewMsg<T> bottomNewMsg;
    private ChatListPool<ChatMsgItem<T>> chatListPool;
    private ChatRoomInfo chatRoomInfo;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No item animator, so rapid inserts and trims are not animated.
        this.setItemAnimator(null);
        this.setLayoutManager(new LinearLayoutManager(context));
        bottomNewMsg = new BottomNewMsg<>(this);
        chatListPool = new ChatListPool<>(new ChatListPool.ListView<ChatMsgItem<T>>() {
            @Override
            public void add(ChatMsgItem<T> item) {
                if (adapter != null) {
                    adapter.add(item);
                }
            }

            @Override
            public void addAll(List<ChatMsgItem<T>> item) {
                if (adapter != null) {
                    adapter.addAll(item);
                }
            }

            @Override
            public void scrollToBottom(boolean isAnim) {
                if (adapter != null) {
                    // While the user reads older messages, the pool is paused instead of
                    // scrolling, so further items wait in the queue until BottomNewMsg resumes it.
                    if (!bottomNewMsg.isCanScrollToBottom && null != chatListPool) {
                        chatListPool.pause();
                    } else if (bottomNewMsg.isCanScrollToBottom) {
                        if (isAnim) {
                            ChatListView.this.smoothScrollToPosition(adapter.getItemCount() - 1);
                        } else {
                            ChatListView.this.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                }
            }
        });
        bottomNewMsg.chatListPool = chatListPool;
        bottomNewMsg.initListener();
    }

    @Override
    public void setChatItemProvider(ChatItemProvider chatItemProvider) {
        // A new adapter per provider starts the list empty.
        this.adapter = new ChatAdapter<>(chatItemProvider);
        this.chatItemProvider = chatItemProvider;
        setAdapter(adapter);
    }

    @Override
    public void addItem(ChatMsgItem item) {
        // Items whose message type has no binder are dropped here, so the adapter does not receive
        // a type it cannot bind.
        if (null == chatItemProvider || null == chatItemProvider.getViewBinderFromMsgType(item.type)) {
            return;
        }
        if (bottomNewMsg != null) {
            // The counter is raised before the item is queued. setShowNewMessage(true) also pauses
            // the pool, so this item is queued rather than shown.
            if (!bottomNewMsg.isCanScrollToBottom) {
                //显示收到消息提示
                bottomNewMsg.setShowNewMessage(true);
            }
        }
        if (chatListPool != null) {
            chatListPool.add(item);
        }
    }

    @Override
    public void resume() {
        if (chatListPool != null) {
            chatListPool.resume();
        }
    }

    @Override
    public void pause() {
        if (chatListPool != null) {
            chatListPool.pause();
        }
    }

    @Override
    public void clear() {
        if (this.chatListPool != null) {
            // release empties the queue and cancels ticks; reset then makes the pool usable again.
            this.chatListPool.release();
            this.chatListPool.reset();
        }
        if (adapter != null) {
            adapter.clear();
        }
        if (bottomNewMsg != null) {
            // Resets the unread count to zero, resumes the pool and re-enables auto-scroll.
            bottomNewMsg.setShowNewMessage(false);
            bottomNewMsg.clear();
        }
        clearChatRoomInfo();
    }

    @Override
    public void setShowBottomMsgListener(BottomNewMsg.ShowBottomMsgListener listener) {
        if (bottomNewMsg != null) {
            bottomNewMsg.showBottomMsgListener = listener;
        }
    }

    @Override
    public void setChatRoomInfo(ChatRoomInfo chatRoomInfo) {
        this.chatRoomInfo = chatRoomInfo;
        if (chatItemProvider != null) {
            chatItemProvider.setChatRoomInfo(chatRoomInfo);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bottomNewMsg != null) {
            bottomNewMsg.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 全部刷新
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            smoothScrollToPosition(adapter.getItemCount());
        }
    }

    private void clearChatRoomInfo() {
        if (chatRoomInfo != null) {
            // Zeroes the shared object in place. Binders given it through setChatRoomInfo hold the
            // same reference, so they see the zeros too.
            chatRoomInfo.hostId = 0;
            chatRoomInfo.roomGrade = 0;
            chatRoomInfo.roomId = 0;
        }
    }
}
