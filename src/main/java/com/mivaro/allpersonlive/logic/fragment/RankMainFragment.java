/*
 * Hosts two RankFragment pages for one room in a ViewPager joined to a NewEnhanceTabLayout, the
 * first with duration 0 and the second with -7. The pages are built once in initView and handed to
 * MyPagerAdapter, which returns those same instances by position. Whenever a page is selected, or
 * this fragment becomes visible to the user, refreshCurrentPage calls autoToRefresh on the page in
 * view so its list reloads.
 */
package com.mivaro.allpersonlive.logic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.logic.fragment.base.BaseFragment;
import com.mivaro.allpersonlive.view.NewEnhanceTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 周、日榜单
 */

public class RankMainFragment extends BaseFragment {

    private static final String ROOM_ID = "roomId";
    private ViewPager viewPager;
    private NewEnhanceTabLayout tabLayout;

    /**
     * The same list backs both the pager adapter and refreshCurrentPage, so indices match pager
     * positions.
     */
    private List<RankFragment> fragments;

    /**
     * One entry per page; getPageTitle indexes it by position, so it must stay as long as
     * fragments.
     */
    private List<String> titles = new ArrayList<>();


    public static RankMainFragment newInstance(String roomId) {
        Bundle args = new Bundle();
        args.putString(ROOM_ID, roomId);
        RankMainFragment fragment = new RankMainFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int bindLayout() {
        return R.layout.fragment_rankman;
    }

    @Override
    protected void initView(View view) {

        // Both pages get the same roomId and differ only in duration.
        String roomId = getArguments().getString(ROOM_ID);
        fragments = new ArrayList<>();
        fragments.add(RankFragment.newInstance(roomId, 0));
        fragments.add(RankFragment.newInstance(roomId, -7));
        titles.add("");
        titles.add("");
        //加载内容
        viewPager = (ViewPager) view.findViewById(R.id.vp_live_main);
        // getChildFragmentManager is used because the pages are nested inside this fragment.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (NewEnhanceTabLayout) view.findViewById(R.id.tl_room);
        tabLayout.addTabs(titles);
        //将tab和pager关联起来
        tabLayout.setupWithViewPager(viewPager);
        // Selects the first tab to match the pager's starting page.
        tabLayout.selectItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change reloads the newly selected page; the other page keeps its last
                // data.
                refreshCurrentPage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void refreshCurrentPage() {
        // Refreshes only when the pager exists and its current index is inside fragments. A page
        // whose view is not created yet skips the load, because autoToRefresh checks mPullLayout.
        if (viewPager != null && fragments != null && fragments.size() > viewPager.getCurrentItem()) {
            if (fragments.get(viewPager.getCurrentItem()) != null) {
                fragments.get(viewPager.getCurrentItem()).autoToRefresh();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super passes the hint on to child BaseFragments first; the current page is then reloaded
        // only when becoming visible.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshCurrentPage();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initExtra() {

    }

    /**
     * 绑定viwepager和framgemt
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<RankFragment> fragments;                     //ViewPager的数据源
        private List<String> titles;                        //ViewPager标题的数据源

        public MyPagerAdapter(FragmentManager fm, List<RankFragment> fragments,
                              List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created in initView rather than new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }
}
