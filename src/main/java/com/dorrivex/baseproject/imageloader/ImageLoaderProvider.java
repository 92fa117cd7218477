/*
 * Image-loading back end with one method each for network, local-file and drawable-resource
 * sources, each described by an ImageLoader.
 */
package com.dorrivex.baseproject.imageloader;

import android.content.Context;

/**
 * description ： 加载图片提供者
 */
public interface ImageLoaderProvider{
     void load(Context context, ImageLoader il);

     void loadLocal(Context context, ImageLoader il);

     void loadRes(Context context, ImageLoader il);

}
