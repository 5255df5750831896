// Stub: the maker's common module, load-more footer of the chanven layout (built in code): one line telling
// whether more can be loaded (tap to load), is loading, or there is no more.
package com.mivaro.sports.modulepublic.widget;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;

public class LoadMoreFooterView implements ILoadMoreViewFactory {
    private int backgroundColor = Color.TRANSPARENT;
    private int textColor = Color.GRAY;

    public void setFooterBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setFooterTextColor(int color) {
        textColor = color;
    }

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new ILoadMoreView() {
            private TextView footer;

            @Override
            public void init(FootViewAdder adder, View.OnClickListener onClickLoadMore) {
                footer = new TextView(adder.getContentView().getContext());
                int pad = (int) (12 * footer.getResources().getDisplayMetrics().density);
                footer.setPadding(0, pad, 0, pad);
                footer.setGravity(Gravity.CENTER);
                footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                footer.setBackgroundColor(backgroundColor);
                footer.setTextColor(textColor);
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                footer.setOnClickListener(onClickLoadMore);
                adder.addFootView(footer);
            }

            @Override
            public void showNormal() {
                footer.setText("点击加载更多");
            }

            @Override
            public void showLoading() {
                footer.setText("正在加载...");
            }

            @Override
            public void showNomore() {
                footer.setText("没有更多了");
            }
        };
    }
}
