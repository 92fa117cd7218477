/*
 * Wraps one ProgressDialog with a fixed loading message that a touch outside the dialog does not
 * cancel; show and dismiss check isShowing first, so repeated calls do nothing extra.
 */
package com.dorrivex.baseproject.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * description ：加载框，需传入Activity
 */
public class BaseProgress {
    private ProgressDialog dialog;

    public BaseProgress(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
