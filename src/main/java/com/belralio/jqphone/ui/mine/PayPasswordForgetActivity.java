/*
 * First step of recovering the pay password: the user requests an SMS code for a phone number,
 * then submits the phone and code. On success the screen steps back and opens
 * PayPasswordForgetSetActivity. While a code is out, a Handler-driven runnable counts down on the
 * verify button from timerCount. startTimer restarts that countdown, stopTimer cancels it, and
 * onDestroy removes any pending tick.
 */
package com.belralio.jqphone.ui.mine;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;

/**
 * 忘记支付密码
 */
public class PayPasswordForgetActivity extends MyBaseActivity {

    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.verify_code_get)
    TextView verify;
    @BindView(R.id.verify_code)
    EditText code;
    @BindView(R.id.submit)
    View submit;

    /**
     * timerCount is a static compile-time constant, so count starts at 60 even though the constant
     * is declared further down.
     */
    private int count = timerCount;
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // count is decremented before the check, and startTimer posts the first run at once,
            // so 60 shows "59s" straight away. One tick follows per 1000 ms until the run that
            // reaches 0, about 59 seconds later, which restores the 验证 label and makes the button
            // clickable.
            count--;
            if (count > 0) {
                verify.setClickable(false);
                verify.setText(count + "s");
                handler.postDelayed(this, 1000);
            } else {
                verify.setClickable(true);
                verify.setText("验证");

                handler.removeCallbacks(this);
            }
        }
    };

    @Override
    protected int inflateView() {
        return R.layout.activity_pay_password_forget;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("找回支付密码");
    }

    @OnClick({R.id.submit, R.id.verify_code_get})
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {
            case R.id.submit:
                // Both fields must be non-empty before confirCodePayPwd is called. Only the phone
                // and code are sent, and the next screen opens only on success.
                if (BaseTextUtil.isEmpty(phone))
                    BaseToast.showToast(baseContext, "电话不能为空");
                else if (BaseTextUtil.isEmpty(code))
                    BaseToast.showToast(baseContext, "验证码不能为空");
                else {
                    new MyClient(baseContext).confirCodePayPwd(BaseTextUtil.getText(phone), BaseTextUtil.getText(code), new Callback() {
                        @Override
                        public void onSuccess(Object object, String message) {
                            super.onSuccess(object, message);
                            BaseToast.showToast(baseContext, message);
                            baseUtil.stackBack();
                            baseUtil.toActivity(PayPasswordForgetSetActivity.class);
                        }
                    });
                }
                break;
            case R.id.verify_code_get:
                phoneCode();
                break;
        }
    }

    /**
     * 验证码
     */
    private void phoneCode() {
        if (BaseTextUtil.isEmpty(phone)) {
            BaseToast.showToast(baseContext, "电话不能为空");
        } else {
            // Type "2" is sent with the phone for this code request. The countdown starts only
            // after the server accepts the request, and a failure calls stopTimer so the button
            // can be used again.
            new MyClient(baseContext).phoneCode(BaseTextUtil.getText(phone), "2", new Callback() {
                @Override
                public void onSuccess(Object object, String message) {
                    super.onSuccess(object, message);
                    startTimer();
                    BaseToast.showToast(baseContext, "验证码正发送到您的手机，请注意查看");
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    stopTimer();
                }
            });
        }
    }

    /**
     * 开启倒计时
     */
    private void startTimer() {
        count = timerCount;
        verify.setClickable(false);
        // A countdown still running is dropped, so only one chain ticks.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    private void stopTimer() {
        count = timerCount;
        verify.setClickable(true);
        verify.setText("验证");
        handler.removeCallbacks(runnable);
    }

    private static final int timerCount = 60;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops the runnable from updating the verify view after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
    }
}
