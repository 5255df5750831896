package com.zhy.adapter.recyclerview.base;

/**
 * Stub (library not served): the zhy adapter's item view delegate (one row type of a
 * MultiItemTypeAdapter): its layout, which items it shows, and how it binds one.
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
