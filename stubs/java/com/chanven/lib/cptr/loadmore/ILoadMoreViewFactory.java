package com.chanven.lib.cptr.loadmore;

import android.view.View;

/**
 * Stub (library not served): the chanven load-more footer maker that PtrFrameLayout.setFooterView
 * takes. PtrFrameLayout makes one footer from it when load-more is first turned on.
 */
public interface ILoadMoreViewFactory {
    ILoadMoreView madeLoadMoreView();

    /**
     * The library's ILoadMoreView also declares showFail and setFooterVisibility, which this stub
     * lacks.
     */
    interface ILoadMoreView {
        /** Builds the footer row and adds it through the adder; a click on the row asks for more. */
        void init(FootViewAdder adder, View.OnClickListener onClickLoadMore);

        /** More can be loaded. */
        void showNormal();

        void showLoading();

        /** Nothing more to load. */
        void showNomore();
    }

    interface FootViewAdder {
        /** The list the footer goes under (for its Context). */
        View getContentView();

        /** Adds the view as the list's last row; returns it. */
        View addFootView(View view);
    }
}
