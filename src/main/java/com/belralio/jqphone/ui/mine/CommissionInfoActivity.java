/*
 * Requests the agreement with key COMMISSION_EXPLAIN and shows it in a web view. The value of the
 * response's "url" field is passed as the page's HTML data, not as an address to open.
 */
package com.belralio.jqphone.ui.mine;

import android.webkit.WebView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;

public class CommissionInfoActivity extends MyBaseActivity {

    @Override
    protected int inflateView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("佣金规则");

        new MyClient(baseContext).agreement("COMMISSION_EXPLAIN",new Callback(){
            @Override
            public void onSuccess(Object content, String msg) {
                super.onSuccess(content, msg);
                // Script support is switched on before loading so that scripts in the content run
                // from the first load.
                webView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
                webView.loadDataWithBaseURL(null, ((JSONObject) content).getString("url"), "text/html; charset=utf-8", "utf-8", null);
            }
        });
    }

    @BindView(R.id.webview)
    WebView webView;
}
