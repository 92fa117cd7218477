package com.belralio.jqphone.ui.account;

import android.os.Handler;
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

/**
 * Resets a forgotten password by phone number and SMS code. Tapping the code button requests a
 * code for the phone and, on success, starts a 60-step countdown on the button, ticking once a
 * second and blocking taps until it ends. Submit checks phone, code and new password in that
 * order, sends them to the reset API, and on success shows the server message and goes back. The
 * handler, runnable and count are shared by startTimer, stopTimer and onDestroy, and each of them
 * stops the countdown by removing the runnable.
 */
public class PasswordForgetActivity extends MyBaseActivity {

    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.verify_code)
    EditText code;
    @BindView(R.id.password)
    EditText password;

    @BindView(R.id.verify_code_get)
    TextView verify;
    private static final int timerCount = 60;
    private int count = timerCount;
    private Handler handler = new Handler();
    /**
     * Each run lowers count first, so a start at 60 first shows "59s"; the tick that brings count
     * to 0, about 59 seconds later, restores the label and makes the button tappable again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count > 0) {
                verify.setClickable(false);
                verify.setText(count + "s");
                // Posting this same runnable again is what keeps the chain going; the else branch
                // ends it by not reposting.
                handler.postDelayed(this, 1000);
            } else {// 停止计数
                verify.setClickable(true);
                verify.setText("验证");
                handler.removeCallbacks(this);
            }
        }
    };

    @BindView(R.id.submit)
    View submit;

    @Override
    protected int inflateView() {
        return R.layout.activity_password_forget;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("找回密码");
    }


    @OnClick({R.id.verify_code_get, R.id.submit})
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);

        int resId = view.getId();
        switch (resId) {
            case R.id.submit:
                // Only the first empty field is reported, and nothing is sent until all three are
                // filled.
                if (BaseTextUtil.isEmpty(phone)) {
                    BaseToast.showToast(baseContext, "电话不能为空");
                } else if (BaseTextUtil.isEmpty(code)) {
                    BaseToast.showToast(baseContext, "验证码不能为空");
                } else if (BaseTextUtil.isEmpty(password)) {
                    BaseToast.showToast(baseContext, "密码不能为空");
                } else {
                    new MyClient(baseContext).resetPwd(BaseTextUtil.getText(phone),
                            BaseTextUtil.getText(password),
                            BaseTextUtil.getText(code),
                            new com.dorrivex.baseproject.network.Callback(){

                                @Override
                                public void onSuccess(Object object, String message) {
                                    super.onSuccess(object, message);
                                    BaseToast.showToast(baseContext,message);
                                    // Leaves this screen only on success; on failure the user
                                    // stays to correct the input.
                                    baseUtil.stackBack();
                                }
                            });
                }
                break;
            case R.id.verify_code_get:
                phoneCode();
                break;
        }
    }


    // 获取验证码
    private void phoneCode() {
        // Without a phone number no request is sent and the countdown does not start.
        if (BaseTextUtil.isEmpty(phone)) {
            BaseToast.showToast(baseContext, "电话不能为空");
            return;
        } else
            new MyClient(baseContext).phoneCode(BaseTextUtil.getText(phone), "1", new com.dorrivex.baseproject.network.Callback() {

                @Override
                public void onSuccess(Object object, String message) {
                    super.onSuccess(object, message);
                    // The countdown starts only once the server accepts the request, so a failed
                    // send leaves the button usable.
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

    private void startTimer() {
        // count is reset before posting, as the runnable decrements from whatever value it finds.
        count = timerCount;
        verify.setClickable(false);
        // A countdown still running is dropped, so only one chain ticks.
        handler.removeCallbacks(runnable);
        // Posted with no delay, so the first tick runs right away and shows "59s".
        handler.post(runnable);
    }

    private void stopTimer() {
        count = timerCount;
        verify.setClickable(true);
        verify.setText("验证");
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops it from touching views after the activity is destroyed.
        handler.removeCallbacks(runnable);
    }
}
