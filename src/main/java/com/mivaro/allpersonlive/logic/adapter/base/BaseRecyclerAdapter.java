/*
 * Base for RecyclerView adapters: it keeps the items, a context and a LayoutInflater for
 * subclasses, plus a single-item click listener that subclasses fire through notifyItemClick. None
 * of the list methods notify the RecyclerView, so the view reflects a change only after a notify
 * call.
 */
package com.mivaro.allpersonlive.logic.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Simple name of the runtime subclass, not of this base class.
     */
    protected String className = "";
    protected List<T> items;
    protected LayoutInflater inflater;
    protected Context context;
    private OnItemClickListener<T> itemClickListener;

    protected BaseRecyclerAdapter(Context context) {
        className = getClass().getSimpleName();
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument empties the current list in place. Otherwise the caller's list is adopted by
     * reference, so the caller's later changes show through and clear() empties that same list.
     */
    public void setItems(List<T> items) {
        if (items == null) {
            this.items.clear();
        } else {
            this.items = items;
        }
    }

    /**
     * position follows List.add: 0 to size inclusive; any other value throws
     * IndexOutOfBoundsException.
     */
    public void addItem(T item, int position) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(position, item);
    }

    public void clear() {
        items.clear();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected void notifyItemClick(T item) {
        if (null != itemClickListener) {
            itemClickListener.onItemClick(item);
        }
    }

    /**
     * 单项点击监听
     */
    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }
}
