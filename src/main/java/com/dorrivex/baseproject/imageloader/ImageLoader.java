/*
 * Holds the settings for one image load, made by the nested Builder: a source given as a URL, a
 * file or a resource id, a placeholder, and the target ImageView. The constructor is private, so
 * build() is the only way to get one. It copies the builder's fields, so calling a setter on the
 * builder afterwards does not change an ImageLoader already built.
 */
package com.dorrivex.baseproject.imageloader;

import android.widget.ImageView;

import com.dorrivex.baseproject.R;

import java.io.File;

/**
 * description ：一次图片加载的参数，由Builder生成
 */
public class ImageLoader {
    public String url;
    public File file;
    public int resId;
    public int placeHolder;
    public ImageView imgView;

    private ImageLoader(Builder builder) {
        url = builder.url;
        file = builder.file;
        resId = builder.resId;
        placeHolder = builder.placeHolder;
        imgView = builder.imgView;
    }

    /**
     * Each setter returns the builder, so calls can be chained. A field that is never set stays
     * null or zero, except placeHolder.
     */
    public static class Builder {
        private String url;
        private File file;
        private int resId;
        /**
         * Picasso rejects a zero placeholder, so the default is a real drawable.
         */
        private int placeHolder = R.drawable.default_image;
        private ImageView imgView;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder file(File file) {
            this.file = file;
            return this;
        }

        public Builder resId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder placeHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public Builder imgView(ImageView imgView) {
            this.imgView = imgView;
            return this;
        }

        public ImageLoader build() {
            return new ImageLoader(this);
        }
    }
}
