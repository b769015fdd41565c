/*
 * Fetches the ad mediation configuration for a mix id over HTTP, caches the raw response in shared
 * preferences, and starts each configured ad platform SDK. initSDK must run first, because the
 * request and the platform initializers read the Application, app key and debug flag it stores in
 * static fields. The HTTP callback parses the response and falls back to the cached copy when the
 * response is unusable or the request fails, then posts one of four message codes to a Handler.
 * The Handler either starts the platforms and reports onSuccess, or reports onFailed to the
 * listener saved by initAdData; getMixAdBean exposes the resulting config to the ad loaders.
 */
package com.tendcloud.wd.admix;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.tendcloud.wd.admix.bean.MixAdBean;
import com.tendcloud.wd.admix.bean.PlatformBean;
import com.tendcloud.wd.admix.bean.ResultBean;
import com.tendcloud.wd.admix.listener.IResultCallBack;
import com.tendcloud.wd.admix.listener.SDKInitListener;
import com.tendcloud.wd.admix.utils.AppUtils;
import com.tendcloud.wd.admix.utils.HttpUtils;
import com.tendcloud.wd.admix.utils.LogUtils;
import com.tendcloud.wd.admix.utils.SharedPrefsUtils;

import java.lang.reflect.Type;

import mix.sdk.ad.internal.platform.Platform2Initializer;

/**
 * 逻辑说明：通过请求接口获取平台配置信息 通过handler处理请求到的数据和异常结果，如果失败则尝试去读取本地缓存数据，
 * 如果本地数据也没有或者为空，则回调onFailed
 */
public class MixAdSDK {
    /**
     * Set by initSDK; the request builds its device id from it and platform SDKs start with it, so
     * it must be set before initAdData runs.
     */
    public static Application mApplication;
    /**
     * Passed only to platform 2's initializer; platform 3 takes the app key from its own config
     * entry instead.
     */
    private static String appKey = "";
    /**
     * Forwarded as the debug switch of the platform SDKs started in initSDKs.
     */
    private static boolean debugMode;

    /**
     * Latest configuration, taken from the network response or restored from cache; it stays null
     * until one of those succeeds.
     */
    private static MixAdBean mixAdBean;
    /**
     * Listener of the most recent initAdData call; a later call replaces it, and the Handler
     * reports to whichever listener is stored when a message is handled.
     */
    private static SDKInitListener initListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * HTTP results are handled on that thread.
     */
    public final Handler handler;

    private MixAdSDK() {
        handler = new MixAdSDKHandler();
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    private static class MixAdSDKHolder {
        private static final MixAdSDK instance = new MixAdSDK();

        public static MixAdSDK get() {
            return instance;
        }
    }

    /**
     * 获取 MixAdSDK 实例
     */
    public static MixAdSDK getInstance() {
        return MixAdSDKHolder.get();
    }

    /**
     * 获取MixAdBean数据
     */
    public MixAdBean getMixAdBean() {
        return mixAdBean;
    }

    /**
     * mixId: 作为uniqid参数请求聚合配置数据
     */
    public void initAdData(String mixId, SDKInitListener listener) {
        // The listener is required up front because every outcome, success or failure, ends in a
        // call on it from the Handler.
        if (listener == null) {
            throw new NullPointerException("SDKInitListener can not be null");
        } else {
            initListener = listener;
        }
        // The base address comes from the mixad.backend system property when it is set, else a
        // built-in default; mixId and the device id are appended as is.
        String requestUrl = System.getProperty("mixad.backend", "https://backend.mixad.example") + "/index.php/getMixSDK?uniqid=" + mixId + "&devid=" + AppUtils.getUniqueId(mApplication);
        LogUtils.e("MixAdSDK", "---init---requestUrl:" + requestUrl);
        HttpUtils.getInstance().sendGETRequest(requestUrl, new IResultCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("MixAdSDK", "---init---onSuccess, result = \n" + result);
                // Success needs both a parseable body and a non-null data field; anything less
                // falls through to the cache.
                ResultBean<MixAdBean> resultBean = parseMixAdBean(result);
                if (resultBean != null && resultBean.getData() != null) {
                    mixAdBean = resultBean.getData();
                    // Only a response with data is written to the cache, so a bad response leaves
                    // the previously cached copy in place.
                    saveMixAdData(result);
                    handler.sendEmptyMessage(MixAdSDKHandler.MSG_INIT_SUCCESS);
                } else if (restoreMixAdBean()) {
                    handler.sendEmptyMessage(MixAdSDKHandler.MSG_INIT_DATA_WRONG);
                } else {
                    handler.sendMessage(Message.obtain(handler, MixAdSDKHandler.MSG_INIT_FAILED, "data wrong"));
                }
            }

            @Override
            public void onFailed(Exception e) {
                LogUtils.e("MixAdSDK", "---init---onFailed, msg = " + e.getMessage());
                // A request failure mirrors the bad-data case: a cached config leads to
                // MSG_INIT_EXCEPTION and platform start-up, no cache leads to MSG_INIT_FAILED with
                // the exception message.
                if (restoreMixAdBean()) {
                    handler.sendMessage(Message.obtain(handler, MixAdSDKHandler.MSG_INIT_EXCEPTION, e.getMessage()));
                } else {
                    handler.sendMessage(Message.obtain(handler, MixAdSDKHandler.MSG_INIT_FAILED, e.getMessage()));
                }
            }

            /**
             * 从本地缓存恢复MixAdBean，缓存为空或无效时返回false
             */
            private boolean restoreMixAdBean() {
                // Restoring sets mixAdBean as a side effect, which is the config that initSDKs
                // then reads on the Handler thread.
                String cache = loadMixAdData();
                if (TextUtils.isEmpty(cache)) {
                    return false;
                }
                ResultBean<MixAdBean> cached = parseMixAdBean(cache);
                if (cached == null || cached.getData() == null) {
                    return false;
                }
                mixAdBean = cached.getData();
                return true;
            }
        });
    }

    /**
     * application: 全局Application实例
     * appKey: 聚合的Appkey
     * isDebugModel: 测试模式开关，同时控制日志输出
     */
    public void initSDK(Application application, String appKey, boolean isDebugModel) {
        // These statics feed initAdData and the platform initializers, so this must be called
        // before initAdData.
        mApplication = application;
        MixAdSDK.appKey = appKey;
        debugMode = isDebugModel;

        // The debug flag also switches LogUtils output on or off for the whole SDK.
        LogUtils.isLog = isDebugModel;
        LogUtils.e("MixAdSDK", "---SDK Version:1.0.3");
    }

    public void destroy() {
        // Removes every queued init message, so a result already posted but not yet handled never
        // reaches the listener.
        handler.removeCallbacksAndMessages(null);
    }

    private static class MixAdSDKHandler extends Handler {
        /**
         * Codes 300, 301 and 401 all start the platforms from whatever mixAdBean holds; only 400
         * reports failure to the listener.
         */
        private static final int MSG_INIT_SUCCESS = 300;
        private static final int MSG_INIT_DATA_WRONG = 301;
        private static final int MSG_INIT_FAILED = 400;
        private static final int MSG_INIT_EXCEPTION = 401;

        public MixAdSDKHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT_SUCCESS:
                    LogUtils.e("MixAdSDK", "---handleMsg---MSG_INIT_SUCCESS");
                    initSDKs();
                    break;
                case MSG_INIT_EXCEPTION:
                    LogUtils.e("MixAdSDK", "---handleMsg---MSG_INIT_EXCEPTION:" + msg.obj);
                    initSDKs();
                    break;
                case MSG_INIT_DATA_WRONG:
                    LogUtils.e("MixAdSDK", "---handleMsg---MSG_INIT_DATA_WRONG");
                    initSDKs();
                    break;
                case MSG_INIT_FAILED:
                    LogUtils.e("MixAdSDK", "---handleMsg---MSG_INIT_FAILED");
                    initListener.onFailed("MSG_INIT_FAILED---" + msg.obj);
                    break;
            }
        }
    }

    /**
     * 解析广告数据，不是有效JSON时返回null
     */
    private ResultBean<MixAdBean> parseMixAdBean(String result) {
        // Returns null when Gson rejects the JSON; callers also check getData() for null, so a
        // null from Gson is treated the same way.
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the full generic type, so Gson fills the data
        // field as a MixAdBean rather than a generic map.
        Type type = new TypeToken<ResultBean<MixAdBean>>() {
        }.getType();
        try {
            return gson.fromJson(result, type);
        } catch (JsonParseException e) {
            LogUtils.e("MixAdSDK", "---parseMixAdBean---data wrong, msg = " + e.getMessage());
            return null;
        }
    }

    /**
     * 缓存文件名
     */
    private final String mixAdFileName = "mix_ad_file";
    /**
     * MixAdBean 的key
     */
    private final String mixAdBeanKey = "mix_ad_bean";

    /**
     * 缓存MixAdBean广告数据
     */
    private void saveMixAdData(String data) {
        // The raw response string is stored, not the parsed bean, so restoring parses it again
        // with the same parser.
        SharedPrefsUtils.remove(mixAdFileName, mixAdBeanKey);
        SharedPrefsUtils.put(mixAdFileName, mixAdBeanKey, data);
    }

    /**
     * 读取保存的MixAdBean广告数据
     */
    private String loadMixAdData() {
        // An empty-string default is returned when nothing has been saved, which restoreMixAdBean
        // treats as no cache.
        return (String) SharedPrefsUtils.get(mixAdFileName, mixAdBeanKey, "");
    }

    /**
     * 按平台初始化各聚合SDK，完成后回调onSuccess
     */
    private static void initSDKs() {
        // Each platform entry is matched by id: 1, 2 and 3 start their SDKs, any other id is
        // logged and skipped.
        for (PlatformBean platformBean : mixAdBean.getPlatformInfoList()) {
            int platformId = platformBean.getPlatformId();
            switch (platformId) {
                case 1:
                    initPlatform1(platformBean.getAppId());
                    break;
                case 2:
                    initPlatform2(platformBean.getAppId());
                    break;
                case 3:
                    initWindAds(platformBean.getAppId(), platformBean.getAppKey());
                    break;
                default:
                    LogUtils.e("MixAdSDK", "---initSDKs---Ad platform doesn't exist. platformId: " + platformId);
                    break;
            }
        }
        LogUtils.e("MixAdSDK", "---initSDKs---mSDKInitListener.onSuccess()");
        // onSuccess is called after the loop whatever platforms were found, including when none
        // were started.
        initListener.onSuccess();
    }

    private static void initWindAds(String appId, String appKey) {
        // Platform 3 uses the appId and appKey from its config entry, not the key given to
        // initSDK.
        WindAds mWindAds = WindAds.sharedAds();
        mWindAds.setDebugEnable(debugMode);
        mWindAds.startWithOptions(mApplication, new WindAdOptions(appId, appKey));
    }

    /**
     * 平台1
     */
    private static void initPlatform1(String appId) {

    }

    /**
     * 平台2
     */
    private static void initPlatform2(String appId) {
        // Platform 2 gets the config's appId together with the appKey and debug flag stored by
        // initSDK.
        Platform2Initializer.init(mApplication, appId, appKey, debugMode);
    }
}
