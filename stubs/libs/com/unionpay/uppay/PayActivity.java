// Stand-in for UnionPay's payment screen (com.unionpay.uppay.PayActivity): contacts nothing and answers at once with pay_result "cancel" (not paid).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    /** Test hook: the pay_result answered, "cancel" (not paid). Only a test's own call may set "success" (paid). */
    public static String testAnswer = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", testAnswer));
        finish();
    }
}
