/*
 * Every call goes through MixAdSDK.mApplication, so a call made while it is still null throws a
 * NullPointerException.
 */
package com.tendcloud.wd.admix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tendcloud.wd.admix.MixAdSDK;

/**
 * 按文件名和key读写MixAdSDK.mApplication的SharedPreferences
 */
public class SharedPrefsUtils {

    public static void put(String fileName, String key, String value) {
        // apply writes to disk asynchronously, yet a get made right afterwards already sees the
        // new value in memory.
        getSharedPreferences(fileName).edit().putString(key, value).apply();
    }

    /**
     * 没有该key时返回defaultObject
     */
    public static Object get(String fileName, String key, Object defaultObject) {
        // Reading through getAll returns the stored value with its own type; callers cast it, as
        // AppUtils does to String.
        Object value = getSharedPreferences(fileName).getAll().get(key);
        return value == null ? defaultObject : value;
    }

    public static void remove(String fileName, String key) {
        getSharedPreferences(fileName).edit().remove(key).apply();
    }

    private static SharedPreferences getSharedPreferences(String fileName) {
        return MixAdSDK.mApplication.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
