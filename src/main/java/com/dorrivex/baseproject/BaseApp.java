/*
 * Application base class that tracks open activities and offers static image-loading helpers.
 * BaseActivity pushes itself into activityStack at the end of its onCreate and becomes
 * currentActivity in each onResume, so stackBack and both destroyActivitys overloads act on the
 * screens created so far. onCreate fills the static instance, applicationContext and baseSP fields
 * that getInstance and the image helpers read, so none of them work before the application is
 * created.
 */
package com.dorrivex.baseproject;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.dorrivex.baseproject.imageloader.ImageLoader;
import com.dorrivex.baseproject.imageloader.ImageLoaderUtil;
import com.dorrivex.baseproject.network.NetworkConstant;
import com.dorrivex.baseproject.utils.BaseLog;
import com.dorrivex.baseproject.utils.BaseSP;
import com.dorrivex.baseproject.utils.BaseTextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description ：app基类
 */
public abstract class BaseApp extends Application {
    /**
     * Returns the result of ArrayList.add, which is always true; the same activity can be added
     * more than once.
     */
    public boolean pushActivity(AppCompatActivity baseContext) {
        Log.i("BaseApp", "baseContext=>" + baseContext.getClass().getSimpleName());
        return activityStack.add(baseContext);
    }

    /**
     * Holds the most recently resumed BaseActivity; it is the activity stackBack works on.
     */
    AppCompatActivity currentActivity;
    private static BaseApp instance;

    public void setCurrentActivity(AppCompatActivity baseActivity) {
        currentActivity = baseActivity;
    }

    public static final boolean IS_DEBUG = true;

    public static BaseSP baseSP;

    public static Context applicationContext; //全局context
    public List<Activity> activityStack = new ArrayList<>(); //存放baseContext的栈

    /**
     * If the current activity has fragment transactions on its back stack, only the top one is
     * popped; otherwise the activity is finished and dropped from activityStack. With no current
     * activity nothing happens.
     */
    public void stackBack() {
        if (currentActivity != null) {
            FragmentManager fm = currentActivity.getSupportFragmentManager();
            int entryCount = fm.getBackStackEntryCount();
            if (entryCount > 0) {
                fm.popBackStack();
            } else {
                currentActivity.finish();
                pullActivity(currentActivity);
            }

        }

    }

    /**
     * 删除栈中的baseContext
     */
    public boolean pullActivity(Activity baseContext) {
        if (activityStack.contains(baseContext)) {
            return activityStack.remove(baseContext);
        }
        return false;
    }

    /**
     * 销毁所有的栈
     */
    public void destroyActivitys() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * Activities whose simple class name is in the list are the ones finished; all others stay.
     */
    public void destroyActivitys(List<String> activityListDestroy) {
        // Matches are collected first and removed afterwards, because removing from activityStack
        // inside the for-each loop would throw ConcurrentModificationException. Example: stack
        // [MainActivity, LoginActivity] with list ["LoginActivity"] finishes LoginActivity and
        // leaves MainActivity.
        List<Activity> list = new ArrayList<>();
        try {
            for (Activity activity : activityStack) {
                // Matching uses the simple class name, so same-named classes in different packages
                // all match.
                if (activityListDestroy.contains(activity.getClass().getSimpleName())) {
                    BaseLog.i("activity destroy=>" + activity.getClass().getSimpleName());
                    list.add(activity);
                }
            }
            activityStack.removeAll(list);
            for (Activity activity : list) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract Class<?> getStartActivity();

    @Override
    public void onCreate() {
        super.onCreate();
        baseSP = new BaseSP(this);
        applicationContext = this;
        instance = this;
        // The log tag comes from the baseproject_name string; thread info is hidden and three
        // method lines are shown per entry.
        Logger.init(getString(R.string.baseproject_name)).hideThreadInfo().methodCount(3);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApp getInstance() {
        return instance;
    }

    private void initFuckShare() {
    }

    //******************************ImageLoader**********************************

    /**
     * 根据url加载网络图片
     */
    public static void loadByUrl(String url, ImageView imageView) {
        // The url is relative: "img/a.png" is loaded from NetworkConstant.URL followed by
        // "img/a.png".
        ImageLoaderUtil.getInstance().load(applicationContext,
                new ImageLoader.Builder()
                        .url(NetworkConstant.URL + url)
                        .imgView(imageView)
                        .build());
    }

    /**
     * Unlike the two-argument overload, the url is used exactly as given, with no
     * NetworkConstant.URL prefix.
     */
    public static void loadByUrl(String url, ImageView imageView, @DrawableRes int placeHolder) {
        ImageLoaderUtil.getInstance().load(applicationContext,
                new ImageLoader.Builder()
                        .url(url)
                        .placeHolder(placeHolder)
                        .imgView(imageView)
                        .build());
    }

    /**
     * 加载本地图片， 地址为null时会crash, 因此需要做判断
     */
    public static void loadByLocal(String filePath, ImageView imageView) {
        // An empty path leaves the ImageView unchanged rather than building a File from it.
        if (!BaseTextUtil.isEmpty(filePath)) {
            ImageLoaderUtil.getInstance().loadLocal(applicationContext,
                    new ImageLoader.Builder()
                            .file(new File(filePath))
                            .imgView(imageView)
                            .build());
        }

    }

    public static void loadByResid(@DrawableRes int resid, ImageView imageView) {
        ImageLoaderUtil.getInstance().loadRes(applicationContext,
                new ImageLoader.Builder()
                        .resId(resid)
                        .imgView(imageView)
                        .build());
    }


}
