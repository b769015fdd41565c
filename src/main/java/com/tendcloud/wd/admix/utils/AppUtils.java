/*
 * Stores an install id under unique_id in the mix_app_file preferences, which need MixAdSDK's
 * application to be set.
 */
package com.tendcloud.wd.admix.utils;

import android.app.Application;
import android.text.TextUtils;

import java.util.UUID;

public class AppUtils {
    private static final String appFileName = "mix_app_file";
    private static final String uniqueIdKey = "unique_id";

    /**
     * 本次安装的唯一id：第一次调用时生成并缓存，之后每次返回同一个值
     */
    public static String getUniqueId(Application application) {
        String uniqueId = (String) SharedPrefsUtils.get(appFileName, uniqueIdKey, "");
        // A missing value and an empty one are both replaced by a new UUID.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
            SharedPrefsUtils.put(appFileName, uniqueIdKey, uniqueId);
        }
        return uniqueId;
    }
}
