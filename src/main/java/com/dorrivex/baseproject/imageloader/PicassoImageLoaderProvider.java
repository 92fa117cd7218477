/*
 * ImageLoaderProvider backed by Picasso. Each method reads the source field for its kind from the
 * ImageLoader (url, file or resId), applies its placeHolder and loads the image into its imgView;
 * no other ImageLoader fields are read here.
 */
package com.dorrivex.baseproject.imageloader;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoImageLoaderProvider implements ImageLoaderProvider {

    @Override
    public void load(Context context, ImageLoader il) {

        Picasso.with(context)
                .load(il.url)
                .placeholder(il.placeHolder)
                .into(il.imgView);
    }

    @Override
    public void loadLocal(Context context, ImageLoader il) {

        Picasso.with(context)
                .load(il.file)
                .placeholder(il.placeHolder)
                .into(il.imgView);

    }

    @Override
    public void loadRes(Context context, ImageLoader il) {
        Picasso.with(context)
                .load(il.resId)
                .placeholder(il.placeHolder)
                .into(il.imgView);
    }
}
