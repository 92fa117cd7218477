/*
 * Wraps one BaseActivity with helpers for swapping fragments in its support FragmentManager,
 * starting other activities, passing data between screens and toggling the soft keyboard. Data
 * goes forward as a sticky EventBus event posted before startActivity, and the started screen
 * reads it back by class through getObject. Results go back as a Serializable Intent extra set by
 * stackBackWithObject. Closing screens is handed to the BaseApp singleton.
 */
package com.dorrivex.baseproject.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.R;
import com.dorrivex.baseproject.ui.BaseActivity;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * base utils for activity
 *
 */
public class BaseActivityUtil {
    /**
     * Fragment manager taken once in the constructor; every fragment method below starts its
     * transaction on it.
     */
    FragmentManager fm;
    BaseActivity baseActivity;

    public BaseActivityUtil(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        fm = baseActivity.getSupportFragmentManager();
    }

    /**
     * 添加fragment
     *
     * @param fragment
     */
    protected void addFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_container, fragment, fragment.getTag());
        // commit() only schedules the transaction, so the fragment is attached later on the main
        // thread; committing after the activity has saved its state throws IllegalStateException.
        ft.commit();
    }

    /**
     * 添加fragment
     *
     * @param fragment
     */
    protected void addFragment(Fragment fragment, int viewId) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(viewId, fragment, fragment.getTag());
        ft.commit();
    }

    /**
     * 添加fragment,并加入返回堆栈
     *
     * @param fragment
     */
    protected void addFragmentToStack(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_container, fragment);
        // The back-stack entry lets Back undo the add and remove the fragment again, which
        // addFragment does not allow.
        ft.addToBackStack(fragment.getTag());
        ft.commit();
    }

    /**
     * 添加fragment,并加入返回堆栈
     *
     * @param fragment
     */
    protected void addFragmentToStack(Fragment fragment, int viewId) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(viewId, fragment);
        ft.addToBackStack(fragment.getTag());
        ft.commit();
    }

    /**
     * 获取fragment
     *
     * @param fragmentClassName
     */
    protected Fragment newInstance(String fragmentClassName, Bundle bundle) {
        // Builds the fragment by class name through reflection, with bundle as its arguments, so
        // the class needs a public no-argument constructor.
        return Fragment.instantiate(baseActivity, fragmentClassName, bundle);
    }

    /**
     * 加载fragment
     *
     * @param fragment
     */
    protected void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes every fragment already in the container before adding this one, and with
        // no back-stack entry Back cannot bring them back.
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    /**
     * 加载fragment
     *
     * @param fragment
     */
    protected void replaceFragment(Fragment fragment, int viewId) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(viewId, fragment);
        ft.commit();
    }

    /**
     * 跳转Activity
     */
    public void toActivity(Class<?> clazz) {
        Intent intent = new Intent(baseActivity, clazz);
        baseActivity.startActivity(intent);
    }

    /**
     * 跳转Activity，带有参数
     */
    public void toActivityWithObject(Class<?> clazz, Object object) {
        Intent intent = new Intent(baseActivity, clazz);
        if (object != null) {
            // The object is not put in the Intent; EventBus keeps it as a sticky event per class
            // until removed, so the next screen reads it with getObject, and a later post of the
            // same class replaces it.
            EventBus.getDefault().postSticky(object);
        }
        baseActivity.startActivity(intent);
    }

    /**
     * 跳转Activity，带有参数,并回传结果
     */
    public void toActivityWithObjectForResult(Class<?> clazz, Object object) {
        Intent intent = new Intent(baseActivity, clazz);
        if (object != null) {
            EventBus.getDefault().postSticky(object);
        }
        // Results come back to onActivityResult with request code SIMPLIE_START_FOR_RESULT.
        baseActivity.startActivityForResult(intent, BaseActivity.RequestCode.SIMPLIE_START_FOR_RESULT);
    }

    /**
     * 获取 跳转页面设置的参数
     */
    public <T> T getObject(Class<T> clazz) {
        // Returns the latest sticky event of exactly this class, or null if none was posted;
        // reading it does not remove it.
        return EventBus.getDefault().getStickyEvent(clazz);
    }

    // =============== On Destroy Activity ======================
    public void stackBack() {
        // Sets this activity as BaseApp's current one first, so the stackBack call that follows
        // acts with it as current.
        BaseApp.getInstance().setCurrentActivity(baseActivity);
        BaseApp.getInstance().stackBack();
    }

    /**
     * 关闭所有页面
     */
    public void destroyActivitys() {
        BaseApp.getInstance().destroyActivitys();
    }

    public void destroyActivitys(List<String> activityListDestroy) {
        BaseApp.getInstance().destroyActivitys(activityListDestroy);
    }


    // ============= Activity Utils ==================
    /**
     * 返回当前页面数据
     *
     * @param object
     * @param objCode
     */
    public void stackBackWithObject(Object object, String objCode) {
        // Removes this activity from BaseApp's tracking, then returns object under key objCode
        // with RESULT_OK to the screen that started it for a result; object must be Serializable
        // or the cast throws.
        if (baseActivity != null)
            BaseApp.getInstance().pullActivity(baseActivity);
        Intent intent = new Intent();
        intent.putExtra("" + objCode, (Serializable) object);
        baseActivity.setResult(Activity.RESULT_OK, intent);
        baseActivity.finish();
    }

    /**
     * 操作键盘显示
     */
    public void showSoftKeyboard(View view) {
        if (baseActivity != null) {
            InputMethodManager imm = (InputMethodManager) baseActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus is requested first because the input method shows only for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftKeyboard() {
        // Hides the keyboard through the window token of the focused view; with no focused view
        // nothing happens.
        if (baseActivity != null && baseActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(baseActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }

}
