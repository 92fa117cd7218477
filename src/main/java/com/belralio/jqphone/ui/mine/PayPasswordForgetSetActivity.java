/*
 * Second step of recovering the pay password: the user enters a six-digit password twice in a
 * GridPasswordView. The first complete entry is saved in firstPwd and isFirst is set to false,
 * then the view is cleared and the keyboard raised again. A matching second entry is sent with
 * setPayPwd, the cached UserBean is marked as having a pay password, and the screen goes back. A
 * mismatch resets both fields so the user starts over.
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

public class PayPasswordForgetSetActivity extends MyBaseActivity {

    @BindView(R.id.pswView)
    GridPasswordView pswView;

    @Override
    protected int inflateView() {
        return R.layout.activity_pay_password_forget_set;
    }
    boolean isFirst = true;
    String firstPwd;

    @Override
    protected void onInitView() {
        appBar.setCenter("找回支付密码");
        showKeyboar();
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Only a length of exactly 6 triggers anything. Shorter text, including the empty
                // text after clearPassword, matches neither branch.
                if (psw.length() == 6 && isFirst) {
                    firstPwd = psw;
                    isFirst = false;
                    BaseToast.showToast(baseContext, "请再次输入密码");
                    clearingPsw();
                    showKeyboar();
                } else if (psw.length() == 6 && !isFirst) {
                    if (psw.equals(firstPwd)) {
                        new MyClient(baseContext).setPayPwd(firstPwd, new Callback() {
                            @Override
                            public void onSuccess(Object object, String message) {
                                super.onSuccess(object, message);
                                BaseToast.showToast(baseContext, "成功设置支付密码");
                                UserBean userBean = BaseApp.baseSP.getUserBean(UserBean.class);
                                // Setting pay_password_exist to 1 in the stored UserBean updates
                                // the local copy without another request to the server.
                                userBean.pay_password_exist = 1;
                                BaseApp.baseSP.setUserBean(userBean);
                                baseUtil.stackBack();
                            }
                        });
                    } else {
                        BaseToast.showToast(baseContext, "两次密码不一致，请重新设置");
                        isFirst = true;
                        firstPwd = null;
                        clearingPsw();
                        showKeyboar();
                    }
                }
            }

            @Override
            public void onInputFinish(String psw) {
            }
        });
    }

    /**
     * 清空密码
     */
    private void clearingPsw() {
        // The clear is posted 200 ms later instead of being done inside onTextChanged, so it runs
        // after the current change callback has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pswView.clearPassword();
            }
        }, 200);
    }

    /**
     * 弹出键盘
     */

    private void showKeyboar() {
        // performClick is delayed by the same 200 ms as the clear, so the keyboard is requested
        // around the time the view is reset.
        pswView.postDelayed(new Runnable() {
            public void run() {
                pswView.performClick();
            }
        }, 200);
    }

    @OnClick({})
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {

        }
    }
}
