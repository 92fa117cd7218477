package com.belralio.jqphone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrivex.baseproject.utils.BaseLog;

/**
 * Push receiver: a tapped notification sets isClick and opens MainActivity with the notification's
 * "type", which MainActivity.processNofifycation reads on resume.
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Static, so it lasts only as long as the process; this class only ever sets it to true and
     * never clears it.
     */
    public static boolean isClick = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            isClick = true;
            // The extras are a JSON string such as {"type":"1"}.
            JSONObject extras = JSON.parseObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            // When there are no extras, the type is null, and a null type is still put into the
            // intent below.
            String type = extras == null ? null : extras.getString("type");
            BaseLog.i("notification opened type=>" + type);

            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtra("type", type);
            // CLEAR_TOP without SINGLE_TOP replaces a running MainActivity with a new instance, so
            // getIntent() in its onResume holds this intent.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required because a receiver's context is not an Activity.
            context.startActivity(mainIntent);
        }
    }
}
