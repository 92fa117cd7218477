/*
 * Collects a cardholder, a bank name and a card number, checks that each is filled, and sends them
 * with a default flag to add a bank card. A confirm click reaches onClickView, which calls
 * bankAdd. A successful response shows the server's message and pops the screen.
 */
package com.belralio.jqphone.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;

/**
 * 添加银行卡
 */
public class BankAddActivity extends MyBaseActivity {
    @BindView(R.id.people)
    EditText people;
    @BindView(R.id.bank_name)
    EditText bank_name;
    @BindView(R.id.bank_num)
    EditText bank_num;
    @BindView(R.id.switch_default)
    Switch switch_default;
    @BindView(R.id.confirm)
    View confirm;

    @Override
    protected int inflateView() {
        return R.layout.activity_bank_add;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("添加银行卡");
    }

    @Override
    @OnClick({R.id.confirm})
    protected void onClickView(View v) {
        super.onClickView(v);
        switch (v.getId()) {
            case R.id.confirm:
                bankAdd();
                break;
        }
    }

    /**
     * Fields are checked in order: cardholder, bank, then number. The first empty one shows its
     * toast and nothing is sent.
     */
    private void bankAdd() {
        if (BaseTextUtil.isEmpty(people)) {
            BaseToast.showToast(baseContext, "持卡人不能为空");
        } else if (BaseTextUtil.isEmpty(bank_name)) {
            BaseToast.showToast(baseContext, "开户银行不能为空");
        } else if (BaseTextUtil.isEmpty(bank_num)) {
            BaseToast.showToast(baseContext, "银行卡号不能为空");
        } else {
            // The switch becomes the string flag the request takes: "1" when checked, "0"
            // otherwise.
            String is_default = "0";
            if (switch_default.isChecked()) {
                is_default = "1";
            }
            new MyClient(baseContext).bankAdd(BaseTextUtil.getText(people)
                    , BaseTextUtil.getText(bank_name), BaseTextUtil.getText(bank_num)
                    , is_default, new Callback() {
                        @Override
                        public void onSuccess(Object object, String message) {
                            super.onSuccess(object, message);
                            BaseToast.showToast(baseContext, message);
                            // The screen is popped only inside the success callback.
                            baseUtil.stackBack();
                        }
                    });
        }
    }

}
