/*
 * Shows the withdrawal rules: on open it requests the text stored under the "COMMISSION_EXPLAIN"
 * key and renders the returned HTML in a WebView.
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
 * 提现规则
 */
public class BankCashInfoActivity extends MyBaseActivity {
    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected int inflateView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("提现规则");

        // The WebView is loaded only inside the success callback, so it stays blank until the
        // request succeeds.
        new MyClient(baseContext).agreement("COMMISSION_EXPLAIN", new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                // JavaScript is switched on before the content is loaded, so any script in the
                // returned HTML can run.
                webView.getSettings().setJavaScriptEnabled(true);
                // The "url" value is loaded as HTML content, not opened as an
                // address.
                webView.loadDataWithBaseURL(null, ((JSONObject) object).getString("url"), "text/html; charset=utf-8", "utf-8", null);
            }
        });
    }

}
