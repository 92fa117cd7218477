/*
 * Hosts the app's main screen: a three-page swipe pager for goods, cart and the user's own page,
 * joined to a tab bar with custom icon-and-label tabs. When the view is set up, it builds the
 * pager and, if a user is stored, registers that user with JPush so pushes can be aimed at them.
 * On every resume it acts on a tapped push notification and refreshes the cart if the cart page is
 * showing. The cart is also refreshed whenever its page is selected, so it is reloaded both on tab
 * changes and on return to this screen.
 */
package com.belralio.jqphone.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belralio.jqphone.MyApp;
import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.ui.cart.CartFragment;
import com.belralio.jqphone.ui.goods.GoodsFragment;
import com.belralio.jqphone.ui.mine.MessageActivity;
import com.belralio.jqphone.ui.mine.MineFragment;
import com.dorrivex.baseproject.utils.BaseLog;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.MyFragmentAdapter;
import com.dorrivex.baseproject.view.MySwipeViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends MyBaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    MySwipeViewPager viewPager;

    /**
     * Page order is fixed by initPager: index 1 must stay the CartFragment, because onResume and
     * the page listener cast that entry without checking.
     */
    List<Fragment> fragmentList = new ArrayList<>();


    @Override
    protected int inflateView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInitView() {
        initPager();

        UserBean userBean = MyApp.baseSP.getUserBean(UserBean.class);
        if (userBean != null)
            setJPush(userBean.user_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        processNofifycation();
        // Selecting a page does not fire again when the activity returns to the front, so the cart
        // is refreshed here too if it is the current page.
        if (viewPager.getCurrentItem() == 1) ((CartFragment) fragmentList.get(1)).dataRefresh();
    }

    private void initPager() {
        // Cleared first so a second call does not append a second set of three pages.
        fragmentList.clear();
        fragmentList.add(new GoodsFragment());
        fragmentList.add(new CartFragment());
        fragmentList.add(new MineFragment());

        MyPageAdapter pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragmentList);
        // With three pages, a limit of two keeps every page alive from any position, so switching
        // tabs does not rebuild a fragment or lose its state.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager makes one tab per adapter page, and each is then given its own view
        // from getTabView in the same index order.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pageAdapter.getTabView(i));
        }
        // The first tab's custom view is marked selected by hand, so its selector drawable shows
        // the selected state on first display.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The cart tab shows what was added or bought since it was last shown.
                if (position == 1) ((CartFragment) fragmentList.get(1)).dataRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    // 设置极光推送
    private void setJPush(String user_id) {
        // An empty or null id skips registration altogether.
        if (!BaseTextUtil.isEmpty(user_id)) {
            String alias = user_id;
            String tags = user_id;
            // The tag set holds one element, the user id itself, the same value as the alias.
            Set<String> tagSet = new HashSet<>(Arrays.asList(tags));
            JPushInterface.setAliasAndTags(this, alias, tagSet, new TagAliasCallback() {

                @Override
                public void gotResult(int responseCode, String resultAlias, Set<String> resultTags) {
                    // Only code 0 is logged as success; any other code is logged as a failure and
                    // nothing is retried.
                    switch (responseCode) {
                        case 0:
                            Log.i("TAG", "设置别名成功");
                            break;

                        default:
                            Log.i("TAG", "设置别名失败");
                            break;
                    }
                }
            });
        }
    }

    private class MyPageAdapter extends MyFragmentAdapter {
        public MyPageAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm, list);
        }

        /**
         * Both arrays are read by page position, so they must match fragmentList in order and have
         * at least as many entries as there are pages.
         */
        String[] labels = new String[]{"进货", "购物车", "我的"};
        Integer[] icons = new Integer[]{R.drawable.main_tab_goods_selector,
                R.drawable.main_tab_car_selector,
                R.drawable.main_tab_mine_selector};

        private View getTabView(int position) {
            // Inflated with no parent, since the tab layout adopts the view once it is set as the
            // tab's custom view.
            View view = LayoutInflater.from(baseContext).inflate(R.layout.tab_layout, null);

            ImageView iv = (ImageView) view.findViewById(R.id.imageView);
            iv.setImageResource(icons[position]);

            TextView tv = (TextView) view.findViewById(R.id.textView);
            tv.setText(labels[position]);

            return view;
        }

        @Override
        public Fragment getItem(int position) {
            // Hands the pager the instances held in the list instead of creating new ones.
            return list.get(position);
        }
    }


    /**
     * Reads the static MyReceiver.isClick flag and this activity's intent extras. Type "1" opens
     * MessageActivity with the type. Any type other than "0", null included, clears the flag. Type
     * "0", or no extras, leaves the flag set, so the check runs again on the next resume.
     */
    private void processNofifycation() {
        if (MyReceiver.isClick) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String type = bundle.getString("type");
                BaseLog.i("notify type=>" + type);
                if (!"0".equals(type)) {
                    if ("1".equals(type)) {
                        baseUtil.toActivityWithObject(MessageActivity.class,type);
                    }
                    MyReceiver.isClick = false;
                }
            }
        }
    }
}
