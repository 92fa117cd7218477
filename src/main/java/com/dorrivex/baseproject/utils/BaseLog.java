/*
 * Passes info messages and JSON strings to Logger, but only while BaseApp.IS_DEBUG is set;
 * otherwise each call does nothing.
 */
package com.dorrivex.baseproject.utils;

import com.dorrivex.baseproject.BaseApp;
import com.orhanobut.logger.Logger;

/**
 * description ：日志，调试模式下经Logger输出（BaseApp中初始化）
 */
public class BaseLog {

    public static void i(String msg) {
        if (BaseApp.IS_DEBUG) Logger.i(msg);
    }

    public static void json(String json) {
        if (BaseApp.IS_DEBUG) Logger.json(json);
    }
}
