/*
 * Shows the level explanation. It requests the agreement entry keyed GRADE_EXPLAIN and renders the
 * reply's "url" field in a WebView as UTF-8 HTML with JavaScript on.
 */
package com.belralio.jqphone.ui.mine;

import android.webkit.WebView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;

public class LevelInfoActivity extends MyBaseActivity {
    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected int inflateView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("等级说明");
        // Only onSuccess loads anything, so if the request fails the WebView stays empty.
        new MyClient(baseContext).agreement("GRADE_EXPLAIN", new com.dorrivex.baseproject.network.Callback() {
            @Override
            public void onSuccess(Object data, String info) {
                super.onSuccess(data, info);
                webView.getSettings().setJavaScriptEnabled(true);
                //设置编码
                webView.loadDataWithBaseURL(null, ((JSONObject) data).getString("url"),
                        "text/html; charset=utf-8", "utf-8", null);
            }
        });

    }


}
