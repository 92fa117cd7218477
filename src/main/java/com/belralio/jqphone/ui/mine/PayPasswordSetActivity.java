/*
 * Sets a six-character pay password by asking for it twice on one grid view. The change listener
 * stores the first full entry, empties the grid, then compares the next full entry with it. A
 * match sends the password through MyClient and, on success, marks the cached user bean as having
 * a pay password before leaving the screen. A mismatch resets to the first-entry state. The
 * isFirst and firstPwd fields carry state between the two entries.
 */
package com.belralio.jqphone.ui.mine;

import android.os.Handler;
import android.view.View;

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

public class PayPasswordSetActivity extends MyBaseActivity {

    @BindView(R.id.pswView)
    GridPasswordView pswView;

    /**
     * True while waiting for the first entry. It turns false once six characters are stored, and
     * back to true after a mismatch.
     */
    boolean isFirst = true;

    String firstPwd;

    @Override
    protected int inflateView() {
        return R.layout.activity_pay_password_set;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("设置支付密码");

        // Taps the grid 200 ms after setup so input can start without the user touching it.
        pswView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pswView.performClick();
            }
        }, 200);

        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // 是第一次输入
                if (psw.length() == 6 && isFirst) {
                    firstPwd = psw;
                    isFirst = false;
                    BaseToast.showToast(baseContext, "请再次输入密码");

                    // The grid is emptied 500 ms later. isFirst has already switched by then, so
                    // the next full entry takes the confirm branch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pswView.clearPassword();
                        }
                    }, 500);
                } else if (psw.length() == 6 && !isFirst) {
                    if (psw.equals(firstPwd)) {
                        // No failure handling is added in this callback, so after a failed request
                        // the screen stays in the confirm step.
                        new MyClient(baseContext).setPayPwd(firstPwd, new Callback() {
                            @Override
                            public void onSuccess(Object object, String message) {
                                super.onSuccess(object, message);
                                BaseToast.showToast(baseContext, "成功设置支付密码");

                                // Updates the stored user so that SettingActivity, which reads
                                // pay_password_exist, opens the existing-password screen next
                                // time.
                                UserBean userBean = BaseApp.baseSP.getUserBean(UserBean.class);
                                userBean.pay_password_exist = 1;
                                BaseApp.baseSP.setUserBean(userBean);

                                baseUtil.stackBack();
                            }
                        });
                    } else {
                        BaseToast.showToast(baseContext, "两次密码不一致，请重新设置");

                        // Drops the stored first entry, so both entries must be typed again.
                        isFirst = true;
                        firstPwd = null;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pswView.clearPassword();
                            }
                        }, 500);
                    }

                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });

    }

    @Override
    @OnClick({})
    protected void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {

        }
    }
}
