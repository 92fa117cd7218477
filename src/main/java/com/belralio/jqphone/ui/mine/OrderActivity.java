/*
 * Shows the user's orders as five tabs over a swipeable pager, each page an OrderFragment built
 * from its tab position. The caller passes the starting tab index, and the pager opens there. Tabs
 * and pages share one index: labels[i] is the title of the fragment built with i.
 */
package com.belralio.jqphone.ui.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import butterknife.BindView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.dorrivex.baseproject.view.MySwipeViewPager;

public class OrderActivity extends MyBaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    MySwipeViewPager viewPager;

    private int itemPosition = 0;

    @Override
    protected int inflateView() {
        return R.layout.activity_order;
    }

    @Override
    protected void onInitView() {
        // The index counts from 0 in labels order, so 1 opens the second tab; the adapter only
        // accepts 0 to 4.
        itemPosition = baseUtil.getObject(Integer.class);
        appBar.setCenter("我的订单");
        // The tab layout is linked to the pager before the adapter is set, so its tabs take their
        // titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Enables swiping between pages in addition to tapping the tabs.
        viewPager.setPagingEnabled(true);
        viewPager.setCurrentItem(itemPosition);
    }

    private class MyPageAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array sets the page count, so adding a label adds a page built by
         * OrderFragment.newInstance with the new index.
         */
        String[] labels = {"全部", "待付款", "待发货", "待收货", "已完成"};

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position passed here is the same index as the tab label, so each fragment knows
            // which order group it lists.
            return OrderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return labels.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return labels[position];
        }

        //取消销毁item
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
