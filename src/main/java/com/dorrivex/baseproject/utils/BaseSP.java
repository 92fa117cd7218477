/*
 * Keeps app-wide values in one private SharedPreferences file: a user object stored as JSON under
 * "user_token", and the last seen app version under "appVersion". That version is compared with
 * the installed one to decide whether the guide page shows. The preferences instance and the
 * context are static, so every BaseSP shares the file opened by the first one, while each new
 * instance replaces the stored context.
 */
package com.dorrivex.baseproject.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;

public class BaseSP {
	private static String		sp_tag	= "base_project";
	public static SharedPreferences		mSharedpreferences;
	private static Context mContext;
	public BaseSP(Context context) {
		mContext = context;
		this.sp_tag = "base_project";
		if (mSharedpreferences == null)
			mSharedpreferences = context.getSharedPreferences(sp_tag,
					Context.MODE_PRIVATE);
	}

    /**
     * 本地存用户对象
     * @param userBean
     */
	public void setUserBean(Object userBean){
		String jsonStr = null;
		if(userBean == null){
			jsonStr = null;
		}else if(userBean instanceof String){
			jsonStr = (String) userBean;
		}else{
			// A String is stored unchanged and anything else is serialised with fastjson; null
			// stores null, which SharedPreferences treats as removing the key.
			jsonStr = JSON.toJSONString(userBean);
		}
		SharedPreferences.Editor editor = mSharedpreferences.edit();
		editor.putString("user_token", jsonStr);
		editor.apply();
	}

    /**
     * 获取本地保存用户对象
     * @param clzz
     * @param <T>
     * @return
     */
	public <T> T getUserBean(Class<T> clzz){
		// Parses the stored JSON back into clzz, so the class must match what setUserBean wrote.
		return JSON.parseObject(mSharedpreferences.getString("user_token", null), clzz);
	}

    public void userDelete() {
        setUserBean(null);
    }

    /**
     * 版本变换自动弹出引导页
     * @return
     */
    public boolean isShowGuidePage(){
        // Shows the guide when no version was saved or the saved one differs from the installed
        // one; nothing is saved here, so callers must call setVersion afterwards or this keeps
        // returning true.
        boolean isShow = true;
        String oldVersion = getVersion();
        if(!BaseTextUtil.isEmpty(oldVersion)) {
            String currentVersion = getVersionName();
            if (oldVersion.equals(currentVersion)) {
                isShow = false;
            }
        }
        return isShow;
    }

    /**
     * 设置新的版本号
     * @param version
     */
    public void setVersion(String version){
        SharedPreferences.Editor editor = mSharedpreferences.edit();
        editor.putString("appVersion", version);
        editor.apply();
    }

    /**
     * 获取上次的版本号
     * @return
     */
    private String getVersion(){
        return mSharedpreferences.getString("appVersion", null);
    }

    /**
     * 获取当前app版本号
     * @return
     */
    public String getVersionName() {
        String versionName = null;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            // Returns null when the package lookup fails.
            versionName = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
