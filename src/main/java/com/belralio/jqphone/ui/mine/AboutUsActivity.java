package com.belralio.jqphone.ui.mine;

import android.webkit.WebView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;

/**
 * Shows the "ABOUT" agreement content from the server in a WebView with JavaScript turned on.
 */
public class AboutUsActivity extends MyBaseActivity {

    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected int inflateView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("关于我们");

        new MyClient(baseContext).agreement("ABOUT", new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                webView.getSettings().setJavaScriptEnabled(true);
                // The "url" field is loaded as data, so it is rendered as inline HTML text and
                // is not fetched as an address.
                webView.loadDataWithBaseURL(null, ((JSONObject) object).getString("url"), "text/html; charset=utf-8", "utf-8", null);
            }
        });
    }

}
