// Stand-in for Alipay's PayTask (com.alipay.sdk.app): contacts no payment service and answers "not paid" (resultStatus 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Test hook: the resultStatus pay() answers, "6001" (not paid). Only a test's own call may set "9000" (paid). */
    public static String testAnswer = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers in the raw form key={value};key={value}.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String status = testAnswer;
        String memo = "6001".equals(status) ? "用户中途取消" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
