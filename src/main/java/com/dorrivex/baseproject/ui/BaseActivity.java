/*
 * Base activity that fixes the setup order for every screen and hooks it into BaseApp. The final
 * onCreate locks portrait, sets the layout from inflateView, finds the app bar, binds ButterKnife
 * views, calls onInitView and only then registers with BaseApp. Each resume makes it BaseApp's
 * current activity, it listens on EventBus only between onStart and onStop, and results for
 * RequestCode.SIMPLIE_START_FOR_RESULT reach onResult.
 */
package com.dorrivex.baseproject.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Optional;

import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.R;
import com.dorrivex.baseproject.utils.BaseActivityUtil;
import com.dorrivex.baseproject.utils.BaseLog;
import com.dorrivex.baseproject.view.BaseAppBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity baseContext;
    public BaseActivityUtil baseUtil;
    public BaseAppBar appBar;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseContext = this;
        baseUtil = new BaseActivityUtil(baseContext);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A 0 layout skips setContentView, so no app bar is found and appBar stays null.
        int layoutId = inflateView();
        if (layoutId != 0)
            setContentView(layoutId);

        appBar = (BaseAppBar) findViewById(R.id.myAppBar);

        // Binding after setContentView finds the layout's views; onInitView runs afterwards so
        // subclasses can use them.
        ButterKnife.bind(baseContext);

        onInitView();

        // Registered last, so if onInitView throws, the activity never enters activityStack.
        BaseApp.getInstance().pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApp.getInstance().setCurrentActivity(baseContext);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 加载视图
     *
     * @return
     */
    @LayoutRes
    protected abstract int inflateView();

    /**
     * 初始化视图
     */
    protected abstract void onInitView();

    /**
     * 用于点击事件处理
     * 注解必须加在子类中
     *
     * @param view 被点击的视图
     */
    @Optional
    protected void onClickView(View view) {

    }

    /**
     * 简化版 startActivityForResult的处理
     *
     * @param intent intent
     */
    protected void onResult(Intent intent) {
        BaseLog.i("onResult=>" + intent);

    }

    /**
     * 功能描述：
     * 1.所有的事件都必须是单独的bean，一个界面可能由于会有多个请求，不能公用同一个事件
     * 2.也不能传值空的，因为配置是在父类的，子类没有地方取消订阅，那样子父类的订阅就会一直存在
     * 3.所有的bean， 注释都可写可不写，因为eventbus用的时候类名明确，无需注释
     *
     * @param eventType
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResult(Object eventType) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without result data onResult is never called, even for RESULT_OK.
        if (data == null) return;
        if (requestCode == RequestCode.SIMPLIE_START_FOR_RESULT && resultCode == RESULT_OK) {
            onResult(data);
        }
    }

    public class RequestCode {
        public final static int SIMPLIE_START_FOR_RESULT = 1010;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration works because onEventBusResult carries @Subscribe, so every subclass has a
        // subscriber method.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        // Clears every sticky event on the default bus, not just ones this activity used.
        EventBus.getDefault().removeAllStickyEvents();
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
