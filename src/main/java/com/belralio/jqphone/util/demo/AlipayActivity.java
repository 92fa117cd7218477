/*
 * Starts an Alipay payment for a PayBean handed over by the base utility and reports the outcome
 * back to the previous screen. onInitView switches the SDK to the online environment, then pay()
 * runs the blocking PayTask.pay call on a new thread. The raw result string comes back through
 * mHandler, which parses it with PayResult. Status "9000" returns to the previous screen with the
 * bean under "pay_success". Any other status shows a toast, calls cancelOrder with the order id
 * and steps back without an object.
 */
package com.belralio.jqphone.util.demo;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.dorrivex.baseproject.bean.PayBean;
import com.dorrivex.baseproject.ui.BaseActivity;
import com.dorrivex.baseproject.utils.BaseLog;

public class AlipayActivity extends BaseActivity {
    /**
     * Value of Message.what that marks a payment result, so handleMessage can tell these messages
     * apart.
     */
    private static final int SDK_PAY_FLAG = 0x1;
    public static final String PAY_SUCCESS = "9000";

    @Override
    protected int inflateView() {
        return 0;
    }

    @Override
    protected void onInitView() {
        // Without a PayBean there is nothing to pay, so the screen leaves at once.
        payBean = baseUtil.getObject(PayBean.class);
        if (payBean == null) {
            baseUtil.stackBack();
            return;
        }

        // 使用正式环境，须在调用支付前设置
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
        pay(payBean);
    }

    private PayBean payBean;

    public void pay(PayBean bean) {
        // Copied into a final local so the anonymous Runnable can read it.
        final String payInfo = bean.pay_info;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(AlipayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // PayTask.pay blocks, so it runs off the main thread, and the result goes through
                // the Handler so that the toasts and navigation run on the thread that created the
                // Handler.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void cancelOrder(String orderId) {

    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    BaseLog.i("resultStatus=>" + resultStatus + ", resultInfo=>" + resultInfo);
                    if (TextUtils.equals(resultStatus, PAY_SUCCESS)) {
                        Toast.makeText(AlipayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        baseUtil.stackBackWithObject(payBean, "pay_success");
                    } else {
                        // "8000" only changes the toast text; after it the flow is the same as a
                        // failure, cancelling and stepping back.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(AlipayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 该笔订单支付失败
                            Toast.makeText(AlipayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        cancelOrder(payBean.order_id);
                        baseUtil.stackBack();
                    }
                    break;
                }
            }
        }
    };

}
