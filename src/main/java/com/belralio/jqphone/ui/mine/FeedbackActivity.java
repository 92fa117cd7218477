/*
 * Collects free-text feedback and sends it to the server. The input is capped at EDIT_SIZE
 * characters by a count watcher, which also updates the counter label on every change. Tapping
 * post checks the text and submits it. A successful reply shows the server's message and pops this
 * screen.
 */
package com.belralio.jqphone.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;
import com.dorrivex.baseproject.view.MyTextCountWatcher;

public class FeedbackActivity extends MyBaseActivity {
    /**
     * Maximum feedback length passed to the count watcher and shown in the counter label.
     */
    private static final int EDIT_SIZE = 250;
    @BindView(R.id.font_count)
    TextView fontCount;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.post)
    View post;

    @Override
    protected int inflateView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("反馈");

        // Sets the counter before any typing, since the watcher reports only on change; the label
        // starts as "0/250".
        fontCount.setText("0/" + EDIT_SIZE);
        content.addTextChangedListener(new MyTextCountWatcher(content, EDIT_SIZE, new MyTextCountWatcher.OnCountListener() {
            @Override
            public void onCount(int count) {
                // For example, after 12 characters the label reads "12/250".
                fontCount.setText(count + "/" + EDIT_SIZE);
            }
        }));
    }

    @OnClick({R.id.post})
    @Override
    protected void onClickView(View v) {
        super.onClickView(v);
        feedbackAdd();
    }

    private void feedbackAdd() {
        // Empty content ends here with a toast, and no request is sent.
        if (BaseTextUtil.isEmpty(content)) {
            BaseToast.showToast(baseContext, "请输入内容");
        } else {
            new MyClient(baseContext).feedbackAdd(BaseTextUtil.getText(content), new com.dorrivex.baseproject.network.Callback() {
                @Override
                public void onSuccess(Object data, String info) {
                    super.onSuccess(data, info);
                    BaseToast.showToast(baseContext, info);
                    // The screen is popped only in onSuccess; nothing here clears the typed text.
                    baseUtil.stackBack();
                }
            });
        }
    }
}
