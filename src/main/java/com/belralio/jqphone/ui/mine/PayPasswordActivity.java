/*
 * Menu for the withdrawal password. One entry opens the change screen, and the other starts the
 * recovery flow at PayPasswordForgetActivity.
 */
package com.belralio.jqphone.ui.mine;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;

public class PayPasswordActivity extends MyBaseActivity {

    @BindView(R.id.payPasswordUpdate)
    View payPasswordUpdate;
    @BindView(R.id.payPasswordReset)
    View payPasswordReset;

    @Override
    protected int inflateView() {
        return R.layout.activity_pay_password;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("提现密码");
    }

    @OnClick({R.id.payPasswordUpdate, R.id.payPasswordReset})
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);
        // Both ids are bound through @OnClick, and the base handler runs before the switch picks
        // which screen to open.
        switch (view.getId()) {
            case R.id.payPasswordUpdate:
                baseUtil.toActivity(PayPasswordUpdateActivity.class);
                break;
            case R.id.payPasswordReset:
                baseUtil.toActivity(PayPasswordForgetActivity.class);
                break;
        }
    }
}
