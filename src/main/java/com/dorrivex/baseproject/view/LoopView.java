/*
 * Auto-scrolling image carousel that wraps a com.youth.banner Banner inside a frame. Construction
 * inflates loopview_layout, finds the Banner and sets the page delay. init then sizes it to the
 * screen width at the given aspect ratio, gives it the URL list with a Picasso-backed loader and
 * starts it. Taps go straight to the Banner's OnBannerListener through setOnLoopViewClickListener.
 */
package com.dorrivex.baseproject.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.R;
import com.dorrivex.baseproject.utils.BaseDimenUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class LoopView extends FrameLayout {

    private Banner banner;
    private View viewLayout;
    private Context mContext;

    public LoopView(@NonNull Context context) {
        super(context);
        addLayout(context);
    }

    public LoopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addLayout(context);
    }

    private void addLayout(Context context) {
        mContext = context;
        viewLayout = inflate(context, R.layout.loopview_layout, this);
        banner = (Banner) viewLayout.findViewById(R.id.banner);
        // 3000 is the delay in milliseconds between automatic page turns.
        banner.setDelayTime(3000);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Like BannerView but with no fallback: height = screenWidth * height / width, so a 1080
     * screen with 16:9 gives 1080*9/16 = 607 after integer division. The context must be an
     * Activity for the cast to work.
     */
    public LoopView init(int width, int height, List<String> urlList) {
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.width = BaseDimenUtil.getScreenWidth((Activity) mContext);
        params.height = BaseDimenUtil.getScreenWidth((Activity) mContext) * height / width;
        banner.setLayoutParams(params);
        banner.setImages(urlList).setImageLoader(new PicassoImageLoader()).start();
        return this;
    }

    public void setOnLoopViewClickListener(OnBannerListener onBannerListener) {
        banner.setOnBannerListener(onBannerListener);
    }

    /**
     * Adapter the Banner calls for each item. path is an entry of the list given to setImages,
     * cast to String and loaded through BaseApp.loadByUrl. Image views come from the library
     * default.
     */
    public static class PicassoImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            BaseApp.loadByUrl((String) path, imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }
    }
}
