package com.chanven.lib.cptr.loadmore;

/**
 * Stub (library not served): the chanven load-more listener.
 */
public interface OnLoadMoreListener {
    void loadMore();
}
