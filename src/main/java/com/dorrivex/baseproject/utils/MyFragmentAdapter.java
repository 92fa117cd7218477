/*
 * Feeds a ViewPager: page n gets the fragment at index n of the held list, and the page count is
 * the list's size.
 */
package com.dorrivex.baseproject.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * description ：ViewPager的fragment适配器，一页一个fragment
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
    protected List<Fragment> list;

    public MyFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // The list is held rather than copied, so its order decides the page order.
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
