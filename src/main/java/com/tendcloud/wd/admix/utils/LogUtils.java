/*
 * Only error-level output exists; with isLog false every call does nothing.
 */
package com.tendcloud.wd.admix.utils;

import android.util.Log;

/**
 * 日志工具，isLog由MixAdSDK.initSDK的测试模式开关设置
 */
public class LogUtils {
    public static boolean isLog = false;

    public static void e(String tag, String msg) {
        if (isLog) {
            Log.e(tag, msg);
        }
    }
}
