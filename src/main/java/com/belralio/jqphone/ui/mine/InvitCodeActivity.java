/*
 * Shows the user's invitation code and a web page, both taken from one server reply requested when
 * the screen opens. The "code" field goes into a text view. The "url" field is loaded into the
 * WebView as UTF-8 HTML content.
 */
package com.belralio.jqphone.ui.mine;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;

public class InvitCodeActivity extends MyBaseActivity {
    @BindView(R.id.inviteCode)
    TextView inviteCode;
    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected int inflateView() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("邀请码");
        new MyClient(baseContext).invitationCode(new com.dorrivex.baseproject.network.Callback() {
            @Override
            public void onSuccess(Object data, String info) {
                super.onSuccess(data, info);

                // Concatenating with "" turns a missing code into the text "null" instead of
                // passing null to setText.
                inviteCode.setText("" + ((JSONObject) data).getString("code"));
                // JavaScript is switched on before loading, so scripts in the returned content can
                // run.
                webView.getSettings().setJavaScriptEnabled(true);
                //设置编码
                webView.loadDataWithBaseURL(null, ((JSONObject) data).getString("url"),
                        "text/html; charset=utf-8", "utf-8", null);

            }
        });
    }


}
