/*
 * Changes the pay password in two steps on one grid view. The first full six-character entry is
 * checked as the old password through MyClient. Once the server accepts it, the next full entry is
 * sent as the new password. The isOldConfirm flag selects which request a completed entry
 * triggers. After any failure the grid is cleared and refocused so the same step can be retried. A
 * successful set updates the cached user bean and leaves the screen.
 */
package com.belralio.jqphone.ui.mine;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.jungly.gridpasswordview.GridPasswordView;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseToast;

public class PayPasswordUpdateActivity extends MyBaseActivity {

    @BindView(R.id.pswView)
    GridPasswordView pswView;

    @BindView(R.id.update_tips)
    TextView update_tips;


    /**
     * False until the old password is confirmed. It is never reset, so a failed new-password
     * request retries only that step.
     */
    boolean isOldConfirm = false;

    @Override
    protected int inflateView() {
        return R.layout.activity_pay_password_update;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("修改支付密码");

        showKeybord();
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

                // A request goes out each time the text reaches six characters. Shorter text is
                // ignored.
                if (psw.length() == 6 && !isOldConfirm) {
                    new MyClient(baseContext).confirOldPayPwd(psw, new Callback() {
                        @Override
                        public void onSuccess(Object object, String message) {
                            super.onSuccess(object, message);
                            BaseToast.showToast(baseContext, message);

                            // Set before clearing, so the next full entry goes to setPayPwd
                            // instead of another old-password check.
                            isOldConfirm = true;

                            // The same grid is reused for the new password; only the hint text
                            // changes.
                            update_tips.setText("请输入新的密码");
                            cleaningPsw();
                            showKeybord();
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            cleaningPsw();
                            showKeybord();
                        }
                    });
                } else if (psw.length() == 6 && isOldConfirm) {
                    new MyClient(baseContext).setPayPwd(psw, new Callback() {
                        @Override
                        public void onSuccess(Object object, String message) {
                            super.onSuccess(object, message);
                            BaseToast.showToast(baseContext, "成功设置支付密码");

                            // Keeps pay_password_exist at 1 in the stored user, which is the flag
                            // SettingActivity checks when routing.
                            UserBean userBean = BaseApp.baseSP.getUserBean(UserBean.class);
                            userBean.pay_password_exist = 1;
                            BaseApp.baseSP.setUserBean(userBean);

                            baseUtil.stackBack();
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            cleaningPsw();
                            showKeybord();
                        }
                    });
                }

            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    /**
     * Taps the grid after 200 ms. It is called at start and after each clear so that typing can
     * resume.
     */
    private void showKeybord() {
        pswView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pswView.performClick();
            }
        }, 200);
    }

    /**
     * Empties the grid after a 200 ms delay instead of at once.
     */
    private void cleaningPsw() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pswView.clearPassword();
            }
        }, 200);
    }

    @Override
    @OnClick({})
    protected void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {

        }
    }
}
