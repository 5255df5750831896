package com.zhy.a.a.a;

/**
 * Stub (library not served): the zhy adapter's item view delegate (one row type of a
 * com.zhy.a.a.b adapter): its layout, which items it shows, and how it binds one.
 */
public interface a<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(c holder, T t, int position);
}
