/*
 * Displays the service agreement. It requests the entry keyed "AGREEMENT" through MyClient and, on
 * success, renders the response text in the shared web view layout with JavaScript enabled.
 */
package com.belralio.jqphone.ui.mine;

import android.webkit.WebView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;

public class ServiceAgreementActivity extends MyBaseActivity {

    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected int inflateView() {
        // Shares its layout with PlatformAddressActivity; only the request and the JSON field read
        // differ.
        return R.layout.activity_webview;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("服务协议");

        // The key string selects which agreement the server returns.
        new MyClient(baseContext).agreement("AGREEMENT", new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);

                // Enabled before loading so that any script in the returned markup can run.
                webView.getSettings().setJavaScriptEnabled(true);

                JSONObject jsonObject = (JSONObject) object;

                // The "url" field is loaded as data, so its text is rendered as HTML content,
                // not fetched as an address.
                webView.loadDataWithBaseURL(null, jsonObject.getString("url"), "text/html; charset=utf-8", "utf-8", null);
            }
        });

    }
}
