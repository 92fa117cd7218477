/*
 * Shows the platform's shipping address. On setup it requests the address through MyClient and, on
 * success, renders the response's info field as HTML in the web view.
 */
package com.belralio.jqphone.ui.mine;

import android.webkit.WebView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;

public class PlatformAddressActivity extends MyBaseActivity {

    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected int inflateView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("平台收货地址");

        new MyClient(baseContext).platformAddress(new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);

                // JavaScript is turned on before loading, so scripts inside the returned markup
                // can run.
                webView.getSettings().setJavaScriptEnabled(true);

                // The callback object is cast to a fastjson JSONObject, so the response must be a
                // JSON object.
                JSONObject jsonObject = (JSONObject) object;

                // With a null base URL, the info string is shown as the page body.
                webView.loadDataWithBaseURL(null, jsonObject.getString("info"), "text/html; charset=utf-8", "utf-8", null);
            }
        });

    }
}
