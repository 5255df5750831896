/*
 * Serves a swappable list of fragments and optional titles to a ViewPager. Both lists arrive
 * through setters and are held by reference, and with no fragment list the pager has zero pages.
 * getItemPosition and instantiateItem together let a newly set list replace pages that the
 * FragmentManager still holds.
 */
package com.mivaro.allpersonlive.logic.adapter.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * @文件说明：FragmentPagerAdapter基类
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    FragmentManager fragmentManager;
    List<Fragment> fragments;
    private Context context;
    private List<String> titles;

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only when there is no list, and in that case getCount reports 0 pages.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list may be shorter than the fragment list; positions past its end, or a null
        // list, fall back to the base class title.
        return titles != null && position < titles.size() ? titles.get(position) : super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as POSITION_NONE makes the ViewPager destroy and rebuild all pages
        // on notifyDataSetChanged, so a list passed to setFragments is shown once the adapter is
        // notified.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        // The base class reuses any fragment already registered under this position's tag. When
        // that fragment is not the current list's one, the stale one is removed and the new one is
        // added under the same tag, so later lookups find it. The commit allows state loss, so it
        // does not throw after state has been saved.
        if (fragment != getItem(position)) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = getItem(position);
            ft.add(container.getId(), fragment, tag);
            ft.attach(fragment);
            ft.commitAllowingStateLoss();
        }
        return fragment;
    }
}
