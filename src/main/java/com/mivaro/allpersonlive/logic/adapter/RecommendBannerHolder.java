package com.mivaro.allpersonlive.logic.adapter;

import android.content.Context;
import android.view.View;

import com.mivaro.allpersonlive.entity.result.bean.RecommendMatch;
import com.mivaro.allpersonlive.view.RecommendBannerItemView;
import com.melbelix.mzbanner.holder.MZViewHolder;

/**
 * Keeps only the view from the latest createView(Context) call. Each instance must create its view before
 * it binds data to it.
 */
public class RecommendBannerHolder implements MZViewHolder<RecommendMatch> {
    private RecommendBannerItemView itemView;

    @Override
    public View createView(Context context) {
        // Must run before the bind method; otherwise itemView is null there.
        itemView = new RecommendBannerItemView(context);
        return itemView;
    }

    @Override
    public void onBind(Context context, int position, RecommendMatch match) {
        // Writes to the single view this holder created.
        itemView.setViewData(match);
    }
}
