package com.chanven.lib.cptr.loadmore;

/**
 * Stub (library not served): the chanven load-more listener (OnLoadMoreListener); a() = loadMore.
 */
public interface f {
    void a();
}
