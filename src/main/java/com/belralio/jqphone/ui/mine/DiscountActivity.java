/*
 * Shows the user's current discount as an image. One request in onInitView returns two image URLs,
 * current and superior. The current URL is loaded when it has text, otherwise the superior one.
 * Clicks are routed through onClickView, but no view ids are bound to it.
 */
package com.belralio.jqphone.ui.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseTextUtil;

public class DiscountActivity extends MyBaseActivity {

    @Override
    protected int inflateView() {
        return R.layout.activity_discount;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("当前享受折扣");
        discountImg();
    }

    /**
     * An empty id set binds no views, and the switch has no cases, so this override only calls the
     * base method.
     */
    @OnClick({})
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {

        }
    }

    @BindView(R.id.imageView)
    ImageView imageView;


    private static class ParserObj extends BaseBean {
        public String current;
        public String superior;
    }

    private void discountImg() {
        new MyClient(baseContext).discountImg(new Callback() {
            @Override
            public void onSuccess(Object content, String msg) {
                super.onSuccess(content, msg);

                ParserObj parserObj = BaseParserUtil.getObject(content.toString(), ParserObj.class);

                if (parserObj != null) {
                    // When current is empty the superior URL is loaded even if it is empty too; a
                    // response that does not parse loads nothing.
                    BaseApp.loadByUrl(BaseTextUtil.isEmpty(parserObj.current) ? parserObj.superior : parserObj.current, imageView);
                }
            }

            // Failure is left to the Callback base behaviour; the image stays as the layout set
            // it.
            @Override
            public void onFailure(String e) {
                super.onFailure(e);

            }
        });
    }
}
