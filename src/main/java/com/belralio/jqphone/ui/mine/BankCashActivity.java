/*
 * Lets the user withdraw commission to a saved bank card, confirmed by a six-digit payment
 * password. The available commission comes from the launching screen and is displayed. Tapping the
 * bank label fetches the card list, and a popup choice sets selectBean. Confirm runs check, which
 * reveals the password overlay, and once six digits are typed, withdrawals sends the card id,
 * amount and password. On success the screen pops and another opens; on failure the password is
 * cleared and input reopens.
 */
package com.belralio.jqphone.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.BankBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.belralio.jqphone.util.view.PopupBankSelect;
import com.jungly.gridpasswordview.GridPasswordView;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;
import com.dorrivex.baseproject.view.BaseAppBar;

import java.util.List;

/**
 * 佣金提现
 */
public class BankCashActivity extends MyBaseActivity {
    @BindView(R.id.bank_name)
    TextView bank_name;
    @BindView(R.id.cash_total)
    TextView cash_total;
    @BindView(R.id.cash_money)
    EditText cash_money;
    @BindView(R.id.confirm)
    View confirm;

    @BindView(R.id.password_layout)
    View password_layout;
    @BindView(R.id.pswView)
    GridPasswordView pswView;

    /**
     * Available commission as a string from the launching screen; check parses it to compare
     * against the amount entered.
     */
    String commission;
    /**
     * The card picked in the popup; null until a pick is made, and check refuses to continue while
     * it is null.
     */
    BankBean selectBean;

    @Override
    protected int inflateView() {
        return R.layout.activity_bank_cash;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("佣金提现");
        // The right-hand bar button opens the withdrawal rules screen.
        appBar.setRight("提现规则");
        appBar.setOnRightClickListener(new BaseAppBar.OnBarClickListener() {
            @Override
            public void onClick(View v) {
                baseUtil.toActivity(BankCashInfoActivity.class);
            }
        });

        commission = baseUtil.getObject(String.class);
        cash_total.setText("可提现佣金：" + commission + "元");

        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Sending starts on the sixth digit, from onTextChanged; onInputFinish is left
                // empty.
                if (psw.length() == 6) {
                    withdrawals(psw);
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });

        bank_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardList(v);
            }
        });

        password_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay hides it without clearing any digits already typed.
                v.setVisibility(View.GONE);
            }
        });
    }

    public void bankCardList(final View v) {
        new MyClient(baseContext).bankList(new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                // The list is fetched again on every tap, so the popup shows the server's current
                // cards.
                final List<BankBean> bankBeanList = BaseParserUtil.getList(object.toString(), BankBean.class);
                PopupBankSelect popupBankSelect = new PopupBankSelect(baseContext);
                popupBankSelect.show(v, bankBeanList, new PopupBankSelect.OnSelectListener() {
                    @Override
                    public void onSelect(int position, BankBean item) {
                        selectBean = item;
                        String last = "";
                        // Only numbers longer than four characters get a suffix: "123456789" shows
                        // the bank name plus "6789", while a four-digit number shows the bank name
                        // and a trailing space only.
                        if (selectBean.bank_card_num.length() > 4) {
                            last = selectBean.bank_card_num.subSequence(selectBean.bank_card_num.length() - 4, selectBean.bank_card_num.length()).toString();
                        }
                        bank_name.setText(selectBean.bank_name + " " + last);
                    }
                });
            }
        });
    }

    @Override
    @OnClick({R.id.confirm})
    protected void onClickView(View v) {
        super.onClickView(v);
        switch (v.getId()) {
            case R.id.confirm:
                check();
                break;
        }
    }

    private void check() {
        // Checks run in order: card, amount, a number, zero, then cannot exceed the withdrawable commission.
        if (selectBean == null) {
            BaseToast.showToast(baseContext, "请选择银行卡");
        } else {
            String moneyStr = BaseTextUtil.getText(cash_money);
            if (BaseTextUtil.isEmpty(moneyStr)) {
                BaseToast.showToast(baseContext, "提现金额不能为空");
            } else {
                // For example, with commission "100": "0" or "0.00" stops at the zero check,
                // "150.5" stops at the limit check, and "80" reveals the password overlay. The
                // comparison is done in float.
                float money;
                try {
                    money = Float.parseFloat(moneyStr);
                } catch (NumberFormatException e) {
                    BaseToast.showToast(baseContext, "提现金额格式不正确");
                    return;
                }
                if (money == 0) {
                    BaseToast.showToast(baseContext, "提现金额不能为0");
                } else if (money > Float.parseFloat(commission)) {
                    BaseToast.showToast(baseContext, "提现金额不能大于可提现佣金");
                } else {
                    // The overlay is shown first, and after 200 ms a click on the password view is
                    // simulated so input can start without the user tapping it.
                    password_layout.setVisibility(View.VISIBLE);
                    pswView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pswView.performClick();
                        }
                    }, 200);

                }
            }
        }
    }

    private void withdrawals(String psw) {
        // The amount is read again from the text field at send time; the parsed float from check
        // is not reused.
        new MyClient(baseContext).withdrawals(selectBean.bank_id, BaseTextUtil.getText(cash_money), psw, new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                // This screen pops before PlatformAddressActivity is opened.
                baseUtil.stackBack();
                baseUtil.toActivity(PlatformAddressActivity.class);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // Clearing the password lets a fresh six digits trigger another attempt, and the
                // delayed click reopens input as in check.
                pswView.clearPassword();
                pswView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pswView.performClick();
                    }
                }, 200);
            }
        });
    }

}
