/*
 * Wraps one BaseOKClient per instance, built from the given context, and passes dialog and toast
 * switches through to it. Both switches return this so they can be chained before a request;
 * examp_1 and examp_2 post a URL with a null or one-entry parameter map and a Callback.
 */
package com.dorrivex.baseproject.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * description：网络请求公共部分：post,get, upload, download
 */
public class BaseClientUtil {
    protected Context mContext;
    protected BaseOKClient client;


    public BaseClientUtil isShowDialog(boolean isDialog) {
        client.isShowDialog(isDialog);
        return this;
    }

    public BaseClientUtil isShowToast(boolean isToast) {
        client.isShowToast(isToast);
        return this;
    }

    public BaseClientUtil(Context c) {
        mContext = c;
        client = new BaseOKClient(mContext);
    }

    private void examp_1(Callback callback) {
        client.post("exap_1_url", null, callback);
    }

    private void examp_2(Object obj, Callback callback) {
        Map<String, Object> parmams = new HashMap<>();
        parmams.put("obj", obj);
        client.post("examp_2_url", parmams, callback);
    }

}
