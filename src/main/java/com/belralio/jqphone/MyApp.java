/*
 * Sets up the application: it names StartActivity as the start screen for BaseApp and starts JPush
 * with debug mode on, after the base class's own onCreate.
 */
package com.belralio.jqphone;

import cn.jpush.android.api.JPushInterface;

import com.belralio.jqphone.ui.StartActivity;
import com.dorrivex.baseproject.BaseApp;

public class MyApp extends BaseApp {

    @Override
    public Class<?> getStartActivity() {
        return StartActivity.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initJPush();
    }

    private void initJPush() {
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true); // 测试模式
    }
}
