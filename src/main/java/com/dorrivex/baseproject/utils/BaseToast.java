/*
 * Shows a short Toast, and skips it whenever BaseTextUtil.isEmpty reports the message empty.
 */
package com.dorrivex.baseproject.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * description ：toast提示，空内容不提示
 */
public class BaseToast {

    public static void showToast(Context context, String msg) {
        if (!BaseTextUtil.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
