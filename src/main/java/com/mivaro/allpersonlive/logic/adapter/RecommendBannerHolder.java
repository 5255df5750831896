package com.mivaro.allpersonlive.logic.adapter;

import android.content.Context;
import android.view.View;

import com.mivaro.allpersonlive.entity.result.bean.RecommendMatch;
import com.mivaro.allpersonlive.view.RecommendBannerItemView;

/**
 * Keeps only the view from the latest a(Context) call. Each instance must create its view before
 * it binds data to it.
 */
public class RecommendBannerHolder implements com.melbelix.mzbanner.c<RecommendMatch> {
    private RecommendBannerItemView itemView;

    @Override
    public View a(Context context) {
        // Must run before the bind method; otherwise itemView is null there.
        itemView = new RecommendBannerItemView(context);
        return itemView;
    }

    @Override
    public void a(Context context, int position, RecommendMatch match) {
        // Writes to the single view this holder created.
        itemView.setViewData(match);
    }
}
