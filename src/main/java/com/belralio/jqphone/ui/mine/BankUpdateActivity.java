/*
 * Edits an existing bank card handed over by the previous screen. The holder, bank name and card
 * number fields start with the card's current values. On confirm the three fields are checked in
 * turn, and the edit is sent with the card's bank_id. On success the server message is shown and
 * the screen closes.
 */
package com.belralio.jqphone.ui.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.BankBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;

public class BankUpdateActivity extends MyBaseActivity {
    @BindView(R.id.confirm)
    View confirm;
    @BindView(R.id.people)
    EditText people;
    @BindView(R.id.bank_name)
    EditText bank_name;
    @BindView(R.id.bank_num)
    EditText bank_num;
    /**
     * Set in onInitView from the object passed by the caller; its bank_id identifies the card
     * being edited.
     */
    BankBean bankBean;
    @Override
    protected int inflateView() {
        return R.layout.activity_bank_update;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("修改银行卡");
        bankBean = baseUtil.getObject(BankBean.class);
        // Without a passed card there is nothing to edit, so the screen closes and the return
        // skips filling the fields.
        if (bankBean == null) {
            baseUtil.stackBack();
            return;
        }
        people.setText(bankBean.holder);
        bank_name.setText(bankBean.bank_name);
        bank_num.setText(bankBean.bank_card_num);
    }

    @OnClick(R.id.confirm)
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {
            case R.id.confirm:
                bankEdit();
                break;
        }
    }

    private void bankEdit() {
        // Checks run holder, then bank name, then card number; the first empty one shows its toast
        // and stops, so only one message appears per tap.
        if (BaseTextUtil.isEmpty(people)) {
            BaseToast.showToast(baseContext, "持卡人不能为空");
            return;
        }

        if (BaseTextUtil.isEmpty(bank_name)) {
            BaseToast.showToast(baseContext, "开户银行不能为空");
            return;
        }

        if (BaseTextUtil.isEmpty(bank_num)) {
            BaseToast.showToast(baseContext, "银行卡号不能为空");
            return;
        }
        // Arguments go id, bank name, card number, holder, which is not the order the form lists
        // them.
        new MyClient(baseContext).bankEdit(bankBean.bank_id, BaseTextUtil.getText(bank_name), BaseTextUtil.getText(bank_num), BaseTextUtil.getText(people), new Callback() {
            @Override
            public void onSuccess(Object content, String msg) {
                super.onSuccess(content, msg);
                BaseToast.showToast(baseContext, msg);
                // Going back lands on the list screen, which reloads in onResume and so shows the
                // edited card.
                baseUtil.stackBack();
            }
        });
    }
}
