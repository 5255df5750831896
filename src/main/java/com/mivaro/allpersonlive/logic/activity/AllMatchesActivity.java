/*
 * Lists matches in tabs: one leading tab titled with people_live_all, then one tab per competition
 * category. setupViews and onReload call requestMatchCategories, which either shows a
 * network-error placeholder or requests the categories. resolveResultData then switches between
 * the content area and a NoDataView for failure, empty and successful replies. On success the
 * fragments and titles lists are rebuilt, the pager adapter is notified, and setupTabs gives each
 * tab a custom text view that the selection listener restyles. A header button refreshes the
 * visible fragment; public methods start and stop a spinning animation on that button.
 */
package com.mivaro.allpersonlive.logic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.NetworkUtils;
import com.pp.sports.utils.ViewUtils;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.entity.param.MatchCompetitionCategoryParam;
import com.mivaro.allpersonlive.entity.result.MatchCompetitionCategoryResult;
import com.mivaro.allpersonlive.logic.adapter.base.BaseFragmentPagerAdapter;
import com.mivaro.allpersonlive.logic.fragment.AllMatchesFragment;
import com.mivaro.sports.modulepublic.base.BaseNmActivity;
import com.mivaro.sports.modulepublic.base.BaseRvActivity;
import com.mivaro.sports.modulepublic.statistics.PageTracker;
import com.mivaro.sports.modulepublic.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部赛事列表
 */

public class AllMatchesActivity extends BaseRvActivity {
    /**
     * Pager adapter that is given the fragments and tabTitles lists once, in initViews.
     */
    private BaseFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private View contentView;
    private NoDataView noDataView;
    private View refreshButton;
    /**
     * Parallel lists: fragments.get(i) is the page shown under tabTitles.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private TabLayout tabLayout;
    /**
     * Non-null only while the refresh button is spinning, so start and stop can tell whether an
     * animation is running.
     */
    private RotateAnimation refreshAnimation;

    /**
     * Restyles the custom tab views from setupTabs on each change: the selected tab gets 18sp bold
     * text, and a tab losing selection gets 16sp normal text.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateTabStyle(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            updateTabStyle(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, AllMatchesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.people_live_activity_all_matches;
    }

    @Override
    public void handleMessage(BaseNmActivity baseNmActivity, Message message) {

    }

    @Override
    protected int getTitleResId() {
        return super.getTitleResId();
    }

    @Override
    protected String getTitleText() {
        return super.getTitleText();
    }

    @Override
    protected void initViews() {
        super.initViews();
        int statusBarHeight = DensityUtil.getStatusBarHeight(this);
        // The status bar adjustment is skipped when no height is reported.
        if (statusBarHeight > 0) {
            ViewUtils.setTranslucentStatusBar(this);
            DensityUtil.getStatusBarHeight(this);
            DensityUtil.fitTitleBarToStatusBar(titleBar, this);
        }
        titleBar.setTitle(getString(R.string.people_live_txt_all_matches_title));
        titleBar.getTitleTxt().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleBar.getTitleTxt().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Ties tab selection to pager pages. TabLayout rebuilds its tabs from the adapter titles,
        // so setupTabs must run again after each category load.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorHeight(0);//去除tab底部下划线
        contentView = findViewById(R.id.layout_content);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        // This retry button covers all three placeholder cases (network error, load failure and
        // empty reply) by requesting the categories again.
        noDataView.getRefrushBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestMatchCategories();
            }
        });
        refreshButton = findViewById(R.id.iv_refresh_all);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps inside the ClickUtils fast-click window are ignored, so repeated taps don't
                // start repeated refreshes.
                if (!ClickUtils.isFastClick()) {
                    //刷新当前fragment;
                    int index = viewPager.getCurrentItem();
                    // The fragment is taken from the adapter at the pager's current position.
                    // Anything that is not an AllMatchesFragment is skipped.
                    Fragment fragment = pagerAdapter.getItem(index);
                    if (fragment != null && fragment instanceof AllMatchesFragment) {
                        AllMatchesFragment matchesFragment = (AllMatchesFragment) fragment;
                        matchesFragment.refreshWhenReady();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The first request is made only after the views are set up, so contentView and noDataView
        // already exist when it runs.
        requestMatchCategories();
    }

    @Override
    protected void onReload() {
        requestMatchCategories();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    private void requestMatchCategories() {
        // When offline, the content is hidden, the network-error placeholder is shown, and no
        // request is made.
        if (!NetworkUtils.isNetworkAvailable()) {
            contentView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setNoDataType(NoDataView.NoDataType.TYPE_NET_ERROR);
            return;
        }
        MatchCompetitionCategoryParam matchCompetitionCategoryParam = new MatchCompetitionCategoryParam();
        requestData(matchCompetitionCategoryParam);
    }

    @Override
    public void resolveResultData(IResult iResult) {
        if (iResult instanceof MatchCompetitionCategoryResult) {
            MatchCompetitionCategoryResult result = (MatchCompetitionCategoryResult) iResult;
            MatchCompetitionCategoryResult.MatchCompetitionCategory data = result.data;
            // A failed result shows load-fail. A successful result whose list is null or empty
            // shows no-data. Any other result shows the content and rebuilds the tabs.
            if (!result.isSuccess()) {
                contentView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setNoDataType(NoDataView.NoDataType.TYPE_LOAD_FAIL);
            } else if (data == null || data.getItems() == null || data.getItems().size() <= 0) {
                contentView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setNoDataType(NoDataView.NoDataType.TYPE_NO_DATA);
            } else {
                contentView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                List<MatchCompetitionCategoryResult.MatchCompetitionCategoryBean> categories = data.getItems();
                // The lists are cleared and refilled in place, so each load replaces the tabs
                // instead of adding to them.
                fragments.clear();
                tabTitles.clear();
                // The first page gets a null competition id, and each category then adds one page
                // with its id and name. Example: three categories give four tabs, at indices 0 to
                // 3.
                AllMatchesFragment firstFragment = AllMatchesFragment.newInstance(null);
                fragments.add(firstFragment);
                tabTitles.add(getString(R.string.people_live_all));
                for (int i = 0; i < categories.size(); i++) {
                    AllMatchesFragment fragment = AllMatchesFragment.newInstance(categories.get(i).competitionId);
                    fragments.add(fragment);
                    tabTitles.add(categories.get(i).competitionName);
                }
                // The adapter is notified before setupTabs, because custom views can only be
                // attached to tabs that already exist.
                pagerAdapter.notifyDataSetChanged();
                setupTabs();
            }
        }
    }

    @Override
    public void onRequestError(VolleyError volleyError) {
        // Any request error hides the content and shows the load-fail placeholder.
        contentView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataView.setNoDataType(NoDataView.NoDataType.TYPE_LOAD_FAIL);
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout ptrClassicFrameLayout) {

    }

    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout ptrClassicFrameLayout) {

    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd("", this);
    }

    @NonNull
    private RotateAnimation createRotateAnimation(boolean headerRotation) {
        // headerRotation true turns the view counterclockwise (-360), false turns it clockwise. It
        // pivots on the view's centre and makes one linear turn every 1000 ms, repeating without
        // end.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, headerRotation ? -360.0F : 360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        return rotateAnimation;
    }

    /**
     * Does nothing when no animation is running. Otherwise it cancels the animation, clears the
     * field so a later start builds a fresh one, and removes the animation from the button.
     */
    public void stopRefreshAnimation() {
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
            refreshAnimation = null;
            refreshButton.clearAnimation();
        }
    }

    /**
     * Starts a clockwise spin only when none is running, so repeated calls don't restart it.
     */
    public void startRefreshAnimation() {
        if (refreshAnimation == null) {
            refreshAnimation = createRotateAnimation(false);
            refreshButton.startAnimation(refreshAnimation);
        }
    }

    private void setupTabs() {
        for (int i = 0; i < tabTitles.size(); i++) {
            // Inflated without a parent; it becomes the custom view of the tab at the same index.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_data, null);
            TextView tabTxt = (TextView) view.findViewById(R.id.tab_text);
            TextView newFlag = (TextView) view.findViewById(R.id.newFlag);
            // Only the last tab's label gets three trailing spaces.
            if (i == tabTitles.size() - 1) {
                tabTxt.setText(tabTitles.get(i) + "   ");
            } else {
                tabTxt.setText(tabTitles.get(i));
            }
            // Tab 0 gets the bold 18sp look that updateTabStyle gives a selected tab; the other
            // tabs start at 16sp.
            if (i == 0) {
                tabTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // getTabAt returns null when there are fewer tabs than titles; in that case the
            // inflated view is dropped.
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setText(tabTitles.get(i));
                tabAt.setCustomView(view);
                if (i == 0) {
                    tabTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tabTxt.setTextColor(getResources().getColor(R.color.people_live_text_dark));
                } else {
                    tabTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tabTxt.setTextColor(getResources().getColor(R.color.people_live_text_dark));
                }
            }
        }
    }

    /**
     * A null tab, or a tab without a custom view, is left as it is. Both selection states use the
     * same dark text colour.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        if (tab != null) {
            View tabCustomView = tab.getCustomView();
            if (tabCustomView != null) {
                TextView tabText = (TextView) tabCustomView.findViewById(R.id.tab_text);
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 18 : 16);
                tabText.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
                try {
                    if (selected) {
                        tabText.setTextColor(getResources().getColor(R.color.people_live_text_dark));
                    } else {
                        tabText.setTextColor(getResources().getColor(R.color.people_live_text_dark));
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
