/*
 * Collects a phone number and a verification code, then hands both in a UserBean to
 * RegistInfoActivity, which finishes registration. The get-code button asks MyClient to send a
 * code to the entered phone. If that succeeds, a one-second Handler countdown disables the button
 * and shows the remaining seconds; if it fails, the countdown is cancelled and the button
 * restored. The countdown state (count, handler, runnable) is shared by startTimer, stopTimer, the
 * runnable itself and onDestroy.
 */
package com.belralio.jqphone.ui.account;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;

public class RegistActivity extends MyBaseActivity {

    @BindView(R.id.regist)
    View regist;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.verify_code)
    TextView code;
    @BindView(R.id.verify_code_get)
    TextView verify;

    @Override
    protected int inflateView() {
        return R.layout.activity_regist;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("注册");
    }

    @OnClick({R.id.regist, R.id.verify_code_get})
    @Override
    protected void onClickView(View v) {
        super.onClickView(v);
        switch (v.getId()) {
            case R.id.regist:
                // Both fields are only checked for being non-empty. The code is not verified on
                // this screen; it is carried forward and sent with the registration request on the
                // next one.
                if (BaseTextUtil.isEmpty(phone)) {
                    BaseToast.showToast(baseContext, "电话不能为空");
                } else if (BaseTextUtil.isEmpty(code)) {
                    BaseToast.showToast(baseContext, "验证码不能为空");
                } else {
                    UserBean userBean = new UserBean();
                    userBean.phone = BaseTextUtil.getText(phone);
                    userBean.code = BaseTextUtil.getText(code);
                    baseUtil.toActivityWithObject(RegistInfoActivity.class, userBean);
                }
                break;
            case R.id.verify_code_get:
                phoneCode();
                break;
        }
    }

    /**
     * No code is requested without a phone number, so an empty field only produces a toast.
     */
    private void phoneCode() {
        if (BaseTextUtil.isEmpty(phone)) {
            BaseToast.showToast(baseContext, "电话不能为空");
        } else {
            new MyClient(baseContext).phoneCode(BaseTextUtil.getText(phone), "0",
                    new Callback() {

                        @Override
                        public void onSuccess(Object object, String message) {
                            super.onSuccess(object, message);
                            startTimer();
                            BaseToast.showToast(baseContext, "验证码正发送到您的手机，请注意查看");
                        }

                        @Override
                        public void onFailure(String error_msg) {
                            super.onFailure(error_msg);
                            stopTimer();
                        }
                    });

        }
    }

    /**
     * Seconds per countdown. Because run() decrements before it shows the value, the first tick
     * (posted at once) shows "59s" and the label counts down to "1s". The 60th tick restores the
     * button, about 59 seconds after the first.
     */
    private static final int timerCount = 60;
    private int count = timerCount;
    private Handler handler = new Handler();
    /**
     * Re-posts itself every second while count is above zero. The last tick re-enables the button
     * and ends the chain.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            count--;
            if (count > 0) {
                verify.setClickable(false);
                verify.setText(count + "s");
                handler.postDelayed(this, 1000);// 每1000毫秒发送一个消息
            } else {
                verify.setClickable(true);
                verify.setText("验证");
                handler.removeCallbacks(this);
            }
        }
    };

    private void startTimer() {
        count = timerCount;
        verify.setClickable(false);
        // A countdown still running is dropped, so only one chain ticks.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    private void stopTimer() {
        // Resetting count means a later startTimer starts again from the full 60.
        count = timerCount;
        verify.setClickable(true);
        verify.setText("验证");
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the runnable does not update the button after the activity
        // is destroyed.
        handler.removeCallbacks(runnable);
    }
}
