/*
 * Reads the default display's width in pixels for an Activity, and can subtract a dimension
 * resource from it after converting that resource to pixels.
 */
package com.dorrivex.baseproject.utils;

import android.app.Activity;
import android.support.annotation.DimenRes;
import android.util.DisplayMetrics;

/**
 * description ：屏幕尺寸，单位px
 */
public class BaseDimenUtil {

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 屏幕宽度减去给定的尺寸
     */
    public static int getWidthOffsetScreen(Activity activity, @DimenRes int offset) {
        // The result goes negative if the dimension is wider than the screen. For example, a 1080
        // px screen minus a 40 px dimension gives 1040.
        return getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(offset);
    }
}
