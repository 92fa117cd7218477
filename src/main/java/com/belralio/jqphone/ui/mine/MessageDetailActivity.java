/*
 * Shows one message's title, date and body. The message id is the object passed in by the
 * launching screen. If it is empty the screen closes at once; otherwise msgDetails fetches the
 * message and fills the three text views.
 */
package com.belralio.jqphone.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.MessageBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.utils.BaseDateUtil;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseTextUtil;

public class MessageDetailActivity extends MyBaseActivity {

    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.dateTime)
    TextView dateTime;
    @BindView(R.id.content)
    TextView content;

    String messageId;

    @Override
    protected int inflateView() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("消息中心");

        // Reads the object passed through toActivityWithObject; MessageActivity supplies the
        // message's msg_id.
        messageId = baseUtil.getObject(String.class);
        // An empty or missing id pops the screen without sending any request.
        if (BaseTextUtil.isEmpty(messageId)) {
            baseUtil.stackBack();
        } else {
            msgDetails();
        }
    }

    @OnClick({})
    @Override
    protected void onClickView(View v) {
        super.onClickView(v);
        switch (v.getId()) {

        }
    }

    private void msgDetails() {
        new MyClient(baseContext).msgDetails(messageId, new com.dorrivex.baseproject.network.Callback() {
            @Override
            public void onSuccess(final Object data, String info) {
                super.onSuccess(data, info);
                MessageBean messageBean = BaseParserUtil.getObject(data.toString(), MessageBean.class);
                // If the reply cannot be parsed, the title, date and body stay blank.
                if (messageBean != null) {
                    titleText.setText(messageBean.title);
                    // add_time is shown as a date only, for example formatted as yyyy-MM-dd.
                    dateTime.setText(BaseDateUtil.timeStamp2Date(messageBean.add_time, "yyyy-MM-dd"));
                    content.setText(messageBean.content);
                }
            }

            @Override
            public void onFailure(String info) {
                super.onFailure(info);

            }
        });
    }
}
