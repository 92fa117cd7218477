/*
 * Base fragment mirroring BaseActivity. It treats its host as a BaseActivity, inflates the layout
 * from inflateView once and keeps it, binds ButterKnife views against it and passes it to
 * onInitView once the host activity is created. It also listens for touches on its own root view
 * and consumes all of them.
 */
package com.dorrivex.baseproject.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorrivex.baseproject.R;
import com.dorrivex.baseproject.utils.BaseActivityUtil;
import com.dorrivex.baseproject.view.BaseAppBar;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener {


    protected BaseActivity baseContext;
    public BaseActivityUtil baseUtil;

    private View view;

    public BaseAppBar appBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        if (baseContext == null) {
            baseContext = (BaseActivity) getActivity();
        }
        baseUtil = new BaseActivityUtil(baseContext);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The View is cached in the field, so later calls return the same View without inflating
        // or binding again.
        if (view == null) {
            int layoutId = inflateView();
            // With layout 0 nothing is inflated and null is returned, so onInitView later receives
            // null.
            if (layoutId != 0) {
                view = inflater.inflate(inflateView(), container, false);
                appBar = (BaseAppBar) view.findViewById(R.id.myAppBar);
                ButterKnife.bind(this, view);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnTouchListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInitView(view);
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
    protected abstract void onInitView(View view);

    /**
     * 用于点击事件处理
     * 注解必须加在子类中
     *
     * @param view 被点击的视图
     */
    protected void onClickView(View view) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches the root view, so it does not pass to
        // views underneath.
        return true;
    }
}
