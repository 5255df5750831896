/*
 * Binds each ActorSubscribeInfo into the AnchorStatusView of its cell. MatchAdapter builds one of
 * these per match row to fill its horizontal anchor list, after stamping each item with the match
 * id and status, and the base adapter's convert forwards every item to bindAnchor.
 */
package com.mivaro.allpersonlive.logic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.adapter.BaseCommonAdapter;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.entity.result.bean.ActorSubscribeInfo;
import com.mivaro.allpersonlive.view.AnchorStatusView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 主播状态列表
 */
public class AnchorStatusAdapter extends BaseCommonAdapter<ActorSubscribeInfo> {

    public AnchorStatusAdapter(Context context, int layoutId, List<ActorSubscribeInfo> data) {
        super(context, layoutId, data);
    }

    @Override
    protected boolean isShowSelector() {
        return false;
    }

    @Override
    protected void convert(ViewHolder holder, ActorSubscribeInfo item, int position) {
        bindAnchor(holder,item,position);
    }

    protected void bindAnchor(ViewHolder holder, ActorSubscribeInfo anchor, int position) {

        // Each bind replaces the cell's layout params with wrap-content in both directions, so
        // every cell sizes itself to its AnchorStatusView within the horizontal row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        holder.getConvertView().setLayoutParams(layoutParams);
        //显示状态
        AnchorStatusView anchorStatusView = holder.getView(R.id.asv_anchor);

        anchorStatusView.setData(anchor);

        //页面标识
        anchorStatusView.setPageFlag("1");


    }

}
