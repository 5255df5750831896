/*
 * RecyclerView adapter that keeps at most the 100 newest chat items. It hands row creation and
 * binding to ChatItemViewBinder instances from a ChatItemProvider. View holders are created by
 * view type, while binding and view-type lookup go through each item's message type.
 */
package com.mivaro.allpersonlive.view.chatlist.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.ChatItemViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter
 */

public class ChatAdapter<T> extends RecyclerView.Adapter<AdapterViewHolder> {

    /**
     * The oldest items sit at index 0 and are dropped first when the cap is exceeded.
     */
    private List<ChatMsgItem<T>> data = new ArrayList<>();
    //数组最大容量  超过100的话删除
    private static final int MAX_ITEM_NUM = 100;
    private ChatItemProvider chatItemProvider;

    public ChatAdapter(ChatItemProvider chatItemProvider) {
        this.chatItemProvider = chatItemProvider;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binder registered under the view type; here it only inflates the row.
        ChatItemViewBinder itemViewBinder = chatItemProvider.getViewBinderFromItemType(viewType);
        View itemView = itemViewBinder.onCreateView(parent);
        return new AdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // Binding uses the binder cloned for the item's message type, not the view-type binder
        // that created the view.
        getChatViewBinder(position).onBindView(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getChatViewBinder(position).getViewType();
    }

    private ChatItemViewBinder getChatViewBinder(int position) {
        // Returns null for a message type the provider does not know. ChatListView.addItem filters
        // such items out before they reach the pool.
        return this.chatItemProvider.getViewBinderFromMsgType(data.get(position).type);
    }

    public void add(ChatMsgItem<T> chatMsgItem) {
        data.add(chatMsgItem);
        // The insert is reported before the trim. With 100 items held, a new one is reported at
        // 100, and then row 0 is reported removed.
        notifyItemInserted(getItemCount() - 1);
        //当前插入后超过  MAX_ITEM_NUM = 100  要删除
        if (getItemCount() > MAX_ITEM_NUM) {
            data.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Example: 90 held and 20 added gives 110, so the first 10 are removed and the last 100 kept
     * in a new list; the 20 are reported inserted at 80.
     */
    public void addAll(List<ChatMsgItem<T>> chatMsgItems) {
        int dataSize = data.size();
        int addSize = chatMsgItems.size();
        int totalSize = dataSize + addSize;
        if (totalSize > MAX_ITEM_NUM) {
            int deleteSize = totalSize - MAX_ITEM_NUM;
            //还是先把数据添加进去吧
            data.addAll(chatMsgItems);
            //接下来去除多余的部分
            data = new ArrayList<>(data.subList(totalSize - MAX_ITEM_NUM, totalSize));
            //然后 row 0 - deleteSize  删除
            notifyItemRangeRemoved(0, deleteSize);
            //然后插入 从 dataSize - deleteSize 起 addSize 条
            notifyItemRangeInserted(dataSize - deleteSize, addSize);
        } else {
            data.addAll(chatMsgItems);
            notifyItemRangeInserted(dataSize, addSize);
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
