/*
 * Fragment that shows one image from a path held in its arguments and makes the image zoomable
 * once it has loaded. newInstance stores the path in a Bundle. inflateView supplies the layout,
 * and onInitView, given the root view, reads the path back and loads it with Picasso.
 */
package com.dorrivex.baseproject.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorrivex.baseproject.R;
import com.dorrivex.baseproject.network.NetworkConstant;
import com.dorrivex.baseproject.ui.BaseFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 显示一个图片
 */
public class ImageDetailFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mImageView;
    private String mImageUrl;

    private static final String IMAGE_DATA_EXTRA = "extra_image_data";

    /**
     * Create a new instance of ImageDetailFragment, providing "imageUrl"
     * as an argument.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        // The path goes in the arguments rather than a field, so it survives when the system
        // recreates the fragment, because the system restores the arguments.
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString(IMAGE_DATA_EXTRA, imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int inflateView() {
        return R.layout.image_detail_fragment;
    }

    @Override
    protected void onInitView(View rootView) {
        mImageUrl = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : null;
        mImageView = (ImageView) rootView.findViewById(R.id.imageView);

        // The stored value is appended to NetworkConstant.URL, so it is expected as a path
        // relative to that base. PhotoViewAttacher is attached only in onSuccess, after the bitmap
        // is in the ImageView, which gives pinch-zoom on the loaded image.
        Picasso.with(baseContext)
                .load(NetworkConstant.URL + mImageUrl)
                .into(mImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        new PhotoViewAttacher(mImageView);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    public void onClick(View v) {

    }
}
