/*
 * Sends HTTP requests through one OkHttpClient shared by all instances. post builds a form, adds
 * the stored user's credentials and posts to the base URL plus a path. get adds query parameters
 * to a full URL. Both go through enqueue, which optionally shows a progress dialog and runs the
 * call in the background. deliver then moves to the main thread, closes the dialog and calls the
 * Callback. isShowDialog is read when a request starts and isShowToast when its reply is
 * delivered, so set them before calling post or get.
 */
package com.dorrivex.baseproject.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.bean.BaseUserBean;
import com.dorrivex.baseproject.utils.BaseLog;
import com.dorrivex.baseproject.utils.BaseProgress;
import com.dorrivex.baseproject.utils.BaseToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description：OkHttp3 网络请求，post 表单到 NetworkConstant.URL + path，get 绝对地址；
 * 回调都在主线程。服务器返回 {"status":1,"info":"..","data":..}，status 为 1 才算成功。
 */
public class BaseOKClient {
    /**
     * Static, so every instance shares one client and with it OkHttp's connection pool and
     * threads.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    private Context mContext;
    /**
     * Bound to the main looper, so deliver runs callbacks on the UI thread whichever thread OkHttp
     * answers on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isShowDialog = true;
    private boolean isShowToast = true;

    public BaseOKClient(Context context) {
        mContext = context;
    }

    /**
     * 请求时是否显示加载框，默认显示
     */
    public void isShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    /**
     * 失败时是否toast提示，默认提示
     */
    public void isShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    /**
     * Null values are left out, a List value becomes one field per item, and the stored user's
     * user_id and token are added when a user is logged in.
     */
    public void post(String path, Map<String, Object> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // For example, {ids: [3, 5], name: "a", x: null} yields the fields ids=3, ids=5
                // and name=a, with x left out.
                if (value instanceof List) {
                    for (Object item : (List) value) {
                        builder.add(entry.getKey(), String.valueOf(item));
                    }
                } else if (value != null) {
                    builder.add(entry.getKey(), String.valueOf(value));
                }
            }
        }
        // The user is read from storage on every post, so a login or logout takes effect on the
        // next request. If params already holds user_id or token, the form carries both values,
        // since FormBody keeps duplicates.
        BaseUserBean userBean = BaseApp.baseSP.getUserBean(BaseUserBean.class);
        if (userBean != null) {
            if (userBean.user_id != null) builder.add("user_id", userBean.user_id);
            if (userBean.token != null) builder.add("token", userBean.token);
        }
        Request request = new Request.Builder()
                .url(NetworkConstant.URL + path)
                .post(builder.build())
                .build();
        enqueue(request, true, callback);
    }

    /**
     * The whole parsed body goes to onSuccess, without the envelope of post.
     */
    public void get(String url, Map<String, String> params, Callback callback) {
        // The address must be a full http or https URL for HttpUrl.parse to accept it. Query
        // parameters whose value is null are skipped.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        // Passing false makes deliver hand over the parsed body as it is instead of unwrapping
        // status, info and data.
        enqueue(new Request.Builder().url(builder.build()).build(), false, callback);
    }

    private void enqueue(Request request, final boolean isEnvelope, final Callback callback) {
        // One dialog per request, closed on the main thread before the callback runs.
        final BaseProgress progress = isShowDialog ? new BaseProgress(mContext) : null;
        if (progress != null) progress.show();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BaseLog.i("onFailure=>" + e);
                deliver(call, null, isEnvelope, progress, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // result stays null for a status outside 200 to 299, an unreadable body or a parse
                // error, and deliver treats null as a network failure. The body is read in full
                // before finally closes the response.
                Object result = null;
                try {
                    String body = response.body().string();
                    BaseLog.i("response=>" + body);
                    if (response.isSuccessful()) {
                        result = JSON.parse(body);
                    }
                } catch (Exception e) {
                    BaseLog.i("onResponse=>" + e);
                } finally {
                    response.close();
                }
                deliver(call, result, isEnvelope, progress, callback);
            }
        });
    }

    /**
     * Runs on the main thread: a null result means the request failed or the reply was unreadable,
     * which is a failure too (onFailure, then onError).
     */
    private void deliver(final Call call, final Object result, final boolean isEnvelope,
                         final BaseProgress progress, final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progress != null) progress.dismiss();
                // Without the envelope, any parsed value counts as success and is passed on whole
                // with a null message.
                if (result != null && !isEnvelope) {
                    callback.onSuccess(result, null);
                } else if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    String info = json.getString("info");
                    // status is compared as text, so both the number 1 and the string "1" count as
                    // success. data may be an object, an array, a plain value or null.
                    if ("1".equals(json.getString("status"))) {
                        callback.onSuccess(json.get("data"), info);
                    } else {
                        if (isShowToast) BaseToast.showToast(mContext, info);
                        // A status other than 1 calls only onFailure with the server's info.
                        // onError is kept for transport or parse failures.
                        callback.onFailure(info);
                    }
                } else {
                    // This branch is also reached when an enveloped reply parses but is not an
                    // object, such as a bare array.
                    if (isShowToast) BaseToast.showToast(mContext, "网络异常，请稍后再试");
                    callback.onFailure("网络异常，请稍后再试");
                    callback.onError(call);
                }
            }
        });
    }
}
