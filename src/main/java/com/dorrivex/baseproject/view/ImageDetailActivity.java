/*
 * Shows a pager of full-size images. The path list comes from the launching Intent, each page is
 * an ImageDetailFragment built for one path, and after the adapter is set the pager jumps to the
 * requested start index.
 */
package com.dorrivex.baseproject.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.dorrivex.baseproject.R;
import com.dorrivex.baseproject.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 查看大图：extra_image_list（图片路径）中每张一页，从extra_image_index开始
 */
public class ImageDetailActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_LIST = "extra_image_list";
    public static final String EXTRA_IMAGE_INDEX = "extra_image_index";

    @Override
    protected int inflateView() {
        return R.layout.activity_image_detail;
    }

    @Override
    protected void onInitView() {
        final ArrayList<String> imageList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // FragmentStatePagerAdapter keeps only saved state for pages out of view, not their
        // fragments, so a long image list does not keep every page alive.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(imageList.get(position));
            }

            @Override
            public int getCount() {
                return imageList.size();
            }
        });
        // Without an index extra the pager opens at page 0. For example, index 3 of a five-path
        // list opens the fourth image.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0));
    }
}
