/*
 * Shows the online consultation page. On start it requests the contact content; on success it
 * turns on JavaScript and renders the returned HTML inline in the WebView. If the request does not
 * succeed, onSuccess never runs and the WebView stays empty.
 */
package com.belralio.jqphone.ui.goods;

import android.webkit.WebView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;

/**
 * Online consultation from goods details: the server's contact content.
 */
public class ContactActivity extends MyBaseActivity {

    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected int inflateView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("在线咨询");

        // Nothing is cached, so every opening of this screen asks the server again.
        new MyClient(baseContext).contact(new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                // Scripting is enabled before the content is loaded, so scripts in the returned
                // HTML can run.
                webView.getSettings().setJavaScriptEnabled(true);
                // The "url" field holds HTML, rendered inline as the agreement screens do.
                webView.loadDataWithBaseURL(null, ((JSONObject) object).getString("url"), "text/html; charset=utf-8", "utf-8", null);
            }
        });
    }
}
