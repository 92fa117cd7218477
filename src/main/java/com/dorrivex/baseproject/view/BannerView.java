/*
 * Shows one tappable banner image that fills the screen width, with its height set from a given
 * aspect ratio. Either constructor inflates the layout and finds the image. Callers then call init
 * to size and load it. An OnBannerClickListener set before or after init is picked up, because the
 * click handler reads the field when a tap arrives.
 */
package com.dorrivex.baseproject.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.R;
import com.dorrivex.baseproject.utils.BaseDimenUtil;

public class BannerView extends FrameLayout {

    private View viewLayout;
    private Context mContext;
    private ImageView imageView;

    public BannerView(@NonNull Context context) {
        super(context);
        addLayout(context);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addLayout(context);
    }

    /**
     * Inflates banner_layout into this frame and keeps the Context, which init later casts to
     * Activity, so the view must be built with an Activity context.
     */
    private void addLayout(Context context) {
        mContext = context;
        viewLayout = inflate(context, R.layout.banner_layout, this);
        imageView = (ImageView) viewLayout.findViewById(R.id.image);
    }

    public BannerView init(int width, int height, String url) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        //设置宽高
        params.width = BaseDimenUtil.getScreenWidth((Activity) mContext);
        // Height keeps the width:height ratio against the screen width, multiplying before
        // dividing so integer division loses less: screen 1080, width 750, height 300 gives
        // 1080*300/750 = 432. If either value is 0, the height falls back to a quarter of the
        // screen width, 270 here.
        if (width != 0 && height != 0) {
            params.height = BaseDimenUtil.getScreenWidth((Activity) mContext) * height / width;
        } else {
            params.height = BaseDimenUtil.getScreenWidth((Activity) mContext) / 4;
        }
        imageView.setLayoutParams(params);

        //加载图片
        BaseApp.loadByUrl(url, imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerClickListener != null)
                    onBannerClickListener.onClick(v);
            }
        });
        return this;
    }


    OnBannerClickListener onBannerClickListener;

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    public interface OnBannerClickListener {
        void onClick(View view);
    }
}
