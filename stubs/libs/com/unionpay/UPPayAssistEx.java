// Stand-in for UnionPay's payment control (com.unionpay.UPPayAssistEx): contacts nothing; starts the stand-in PayActivity, which answers the caller's onActivityResult "not paid".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;

    /**
     * The context is the paying Activity, which gets the answer in onActivityResult; returns 0 (started).
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        // tn and mode are ignored here, and no UnionPay control opens.
        Activity activity = (Activity) context;
        activity.startActivityForResult(new Intent(activity, PayActivity.class), REQUEST_CODE);
        return 0;
    }
}
