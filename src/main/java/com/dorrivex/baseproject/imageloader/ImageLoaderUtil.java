/*
 * Single entry point for image loading. getInstance creates one instance on its first call and
 * returns it on every call after. Each load method forwards the ImageLoader settings to a
 * Picasso-based provider.
 */
package com.dorrivex.baseproject.imageloader;

import android.content.Context;

/**
 * description ：图片加载入口（单例），交给Picasso实现
 */
public class ImageLoaderUtil {
    private static ImageLoaderUtil instance;
    /**
     * The provider is fixed when the instance is made. load, loadLocal and loadRes each pass their
     * arguments to it unchanged.
     */
    private ImageLoaderProvider provider = new PicassoImageLoaderProvider();

    private ImageLoaderUtil() {
    }

    public static ImageLoaderUtil getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtil();
        }
        return instance;
    }

    public void load(Context context, ImageLoader il) {
        provider.load(context, il);
    }

    public void loadLocal(Context context, ImageLoader il) {
        provider.loadLocal(context, il);
    }

    public void loadRes(Context context, ImageLoader il) {
        provider.loadRes(context, il);
    }
}
