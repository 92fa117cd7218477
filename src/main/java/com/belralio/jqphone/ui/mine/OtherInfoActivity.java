/*
 * Fetches the third-party guarantee notes with socialiteInstList and renders the "info" HTML from
 * the reply in the WebView.
 */
package com.belralio.jqphone.ui.mine;

import android.webkit.WebView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;

/**
 * 第三方说明
 */
public class OtherInfoActivity extends MyBaseActivity {


    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected int inflateView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("第三方担保说明");


        new MyClient(baseContext).socialiteInstList(new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                webView.getSettings().setJavaScriptEnabled(true);
                // JavaScript is turned on only once content arrives. The reply is cast to a
                // fastjson JSONObject, and with a null base URL, relative links in the HTML have
                // no site to resolve against.
                webView.loadDataWithBaseURL(null, ((JSONObject) object).getString("info"), "text/html; charset=utf-8", "utf-8", null);
            }
        });

    }
}
