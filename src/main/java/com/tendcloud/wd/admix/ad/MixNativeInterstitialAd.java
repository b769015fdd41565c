/*
 * Runs a native interstitial ad through up to three ad platforms as a waterfall.
 * loadNativeInterstitial reads the configured entries from MixAdSDK, copies them into adInfoList
 * and starts the platform whose entry has sort 1. Each loadPlatformN builds that platform's object
 * and registers an e callback; on error it searches adInfoList for the next sort value (2, then 3)
 * on another platform, passing a label that marks the step. A ready callback stores the platform
 * number in loadedType, which showNativeInterstitial reads to pick the object to call c() on; all
 * state lives on one shared instance.
 */
package com.tendcloud.wd.admix.ad;

import a.b.a.a.a.e.b_2;
import a.b.a.a.a.e.c_2;
import a.b.a.a.a.e.g;
import a.b.a.a.a.f_2;
import a.b.a.a.b.e;

import android.app.Activity;
import android.text.TextUtils;

import com.tendcloud.wd.admix.MixAdSDK;
import com.tendcloud.wd.admix.bean.AdInfoBean;
import com.tendcloud.wd.admix.bean.MixAdBean;
import com.tendcloud.wd.admix.listener.out.OutNativeInterstitialInitListener;
import com.tendcloud.wd.admix.utils.LogUtils;
import com.tendcloud.wd.admix.utils.MixUtils;

import java.util.ArrayList;
import java.util.List;

public class MixNativeInterstitialAd {

    /**
     * The JVM initializes this holder class, and so builds INSTANCE, on the first getInstance
     * call, and does it only once even when several threads make that first call together.
     */
    private static class InstanceHolder {
        // Singleton Initialization-on-demand
        public static final MixNativeInterstitialAd INSTANCE = new MixNativeInterstitialAd();
    }

    public static MixNativeInterstitialAd getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Copy of the entries from the latest load. The onAdError fallbacks search it later for sort 2
     * and sort 3, so it has to stay filled while a chain is running. destroyNativeInterstitial
     * clears it and each load refills it.
     */
    public List<AdInfoBean> adInfoList = new ArrayList<>();
    /**
     * Object for platform id 1, built as b_2. It is kept so show and destroy can reach it, and it
     * is null until loadPlatform1 runs and again after destroy.
     */
    public f_2 adFirstPlatform;
    /**
     * Object for platform id 2, built as g from the ad id alone.
     */
    public f_2 adSecondPlatform;
    /**
     * Object for platform id 3, built as c_2 from the ad id alone.
     */
    public f_2 adThirdPlatform;
    /**
     * -1 means nothing is ready to show. 1, 2 or 3 is the platform whose onAdReady fired last. The
     * callbacks set it; load resets it, and so does a show that reaches a non-null platform
     * object.
     */
    public int loadedType = -1;

    /**
     * 销毁原生插屏广告
     */
    public void destroyNativeInterstitial() {
        // Each platform object that exists gets a(), in the order 1, 2, 3, before the fields are
        // nulled below.
        if (adFirstPlatform != null) {
            adFirstPlatform.a();
            LogUtils.e("MixNativeInterstitialAd", "---destroyNativeInterstitial---MixNativeInterstitial_1 destroy");
        }
        if (adSecondPlatform != null) {
            adSecondPlatform.a();
            LogUtils.e("MixNativeInterstitialAd", "---destroyNativeInterstitial---MixNativeInterstitial_2 destroy");
        }
        if (adThirdPlatform != null) {
            adThirdPlatform.a();
            LogUtils.e("MixNativeInterstitialAd", "---destroyNativeInterstitial---MixNativeInterstitial_3 destroy");
        }

        // With the list empty, any fallback that runs after this finds no entries and goes
        // straight to listener.onAdError with the not-found message.
        adInfoList.clear();
        adFirstPlatform = null;
        adSecondPlatform = null;
        adThirdPlatform = null;
        MixUtils.resetNativeInterstitialParams();
        LogUtils.e("MixNativeInterstitialAd", "---destroyNativeInterstitial---complete");
    }

    /**
     * 加载原生插屏广告
     */
    public void loadNativeInterstitial(final Activity activity, final OutNativeInterstitialInitListener listener) {
        LogUtils.e("MixNativeInterstitialAd", "---loadNativeInterstitial---start");

        // Every outcome below, including bad configuration, is reported through the listener. A
        // null listener therefore fails at once with a NullPointerException instead of loading
        // with no way to report.
        if (listener == null) {
            throw new NullPointerException("OutNativeInterstitialInitListener can not be null");
        }

        // Without this configuration, or without its native interstitial list, the listener gets
        // onAdError and no platform object is created or touched.
        MixAdBean mixAdBean = MixAdSDK.getInstance().getMixAdBean();
        if (mixAdBean == null) {
            LogUtils.e("MixNativeInterstitialAd", "---loadNativeInterstitial---MixAdBean data wrong. mixAdBean is null");

            listener.onAdError("MixNativeInterstitialAd---loadNativeInterstitial---MixAdBean data wrong. mixAdBean is null");
            return;
        }

        List<AdInfoBean> adInfoBeans = mixAdBean.getNativeInterstitialList();
        if (adInfoBeans == null) {
            LogUtils.e("MixNativeInterstitialAd", "---loadNativeInterstitial---NativeInterstitial data wrong. nativeInterstitialList is null");

            listener.onAdError("MixNativeInterstitialAd---loadNativeInterstitial---NativeInterstitial data wrong. nativeInterstitialList is null");
            return;
        }

        // Reset before any platform starts, so a show call made while this load runs does nothing
        // until a new onAdReady arrives.
        loadedType = -1;

        // The list is replaced, not appended to, so the fallback searches see only this load's
        // entries.
        adInfoList.clear();
        adInfoList.addAll(adInfoBeans);

        // Only the first entry with sort 1 and a platform id of 1, 2 or 3 is started, with label
        // "1"; null entries and other ids are skipped. Example: for [(sort 2, id 3), (sort 1, id
        // 5), (sort 1, id 2)] platform 2 starts. The return after each start keeps the error below
        // from firing.
        for (int i = 0; i < adInfoBeans.size(); i++) {
            AdInfoBean adInfoBean = adInfoBeans.get(i);
            if (adInfoBean == null) {
                continue;
            }

            int platformId = adInfoBean.getPlatformId();
            int sort = adInfoBean.getSort();
            if (sort == 1) {
                LogUtils.e("MixNativeInterstitialAd", "---loadNativeInterstitial---adInfoBean---sort:" + sort + ", platformId:" + platformId);
                if (platformId == 1) {
                    loadPlatform1(activity, "1", adInfoBean, listener);
                    return;
                } else if (platformId == 2) {
                    loadPlatform2(activity, "1", adInfoBean, listener);
                    return;
                } else if (platformId == 3) {
                    loadPlatform3(activity, "1", adInfoBean, listener);
                    return;
                }
            }
        }

        // Reached when nothing matched: an empty list, no sort 1 entry, or sort 1 entries with
        // unknown platform ids only.
        LogUtils.e("MixNativeInterstitialAd", "---loadNativeInterstitial---listener.onAdError, did not find the Ad data which sort is 1");
        listener.onAdError("MixNativeInterstitialAd---loadNativeInterstitial---listener.onAdError, did not find the Ad data which sort is 1");
    }

    /**
     * 展示原生插屏广告
     */
    public void showNativeInterstitial() {
        LogUtils.e("MixNativeInterstitialAd", "---showNativeInterstitial---start---mType:" + loadedType);

        // At -1 only the log lines run. Otherwise the object for that platform gets c() and
        // loadedType goes back to -1, so a second call without a new onAdReady does nothing. If
        // that field is null, loadedType is left as it was.
        if (loadedType == -1) {
        } else if (loadedType == 1) {
            if (adFirstPlatform != null) {
                adFirstPlatform.c();
                loadedType = -1;

                LogUtils.e("MixNativeInterstitialAd", "---showNativeInterstitial---MixNativeInterstitial_1 show");
            }
        } else if (loadedType == 2) {
            if (adSecondPlatform != null) {
                adSecondPlatform.c();
                loadedType = -1;

                LogUtils.e("MixNativeInterstitialAd", "---showNativeInterstitial---MixNativeInterstitial_2 show");
            }
        } else if (loadedType == 3) {
            if (adThirdPlatform != null) {
                adThirdPlatform.c();
                loadedType = -1;

                LogUtils.e("MixNativeInterstitialAd", "---showNativeInterstitial---MixNativeInterstitial_3 show");
            }
        }

        LogUtils.e("MixNativeInterstitialAd", "---showNativeInterstitial---complete");
    }

    /**
     * Private, so getInstance is the only way in and every caller shares adInfoList, the platform
     * fields and loadedType.
     */
    private MixNativeInterstitialAd() {
    }

    /**
     * Starts platform 1 for one step of the waterfall. label is "1", "2" or "3", the sort value of
     * the entry being tried, and it decides what onAdError does next. Platform 1 is the only one
     * built with both the entry's app id and its ad id.
     */
    public final void loadPlatform1(final Activity activity, final String label, final AdInfoBean adInfoBean, final OutNativeInterstitialInitListener listener) {
        LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_1---label:" + label);

        // An earlier instance in this field is released with a() before it is replaced.
        if (adFirstPlatform != null) {
            adFirstPlatform.a();
        }
        adFirstPlatform = new b_2(activity, adInfoBean.getAppId(), adInfoBean.getAdId());
        // The anonymous callback captures label, activity and listener, so each step keeps its own
        // place in the chain even though the platform fields and adInfoList are shared.
        adFirstPlatform.a(new e() {
            @Override
            public void onAdReady(String msg) {
                // Storing 1 is what lets showNativeInterstitial reach adFirstPlatform. The
                // listener is told only that an ad is ready, not which platform answered.
                loadedType = 1;
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_1---onAdReady");
                listener.onAdReady();
            }

            @Override
            public void onAdError(String msg) {
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_1---onAdError, msg:" + msg);

                if (TextUtils.equals(label, "3")) {
                    //PreLoad INTERSTITIAL third failed, callback fail
                    LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_1---listener.onAdError, msg:" + msg);
                    listener.onAdError(msg);
                } else {
                    // After a sort 1 failure, the first sort 2 entry on platform 2 or 3 is
                    // started. A sort 2 entry for platform 1 is passed over and the search goes
                    // on. Example: with [(sort 1, id 1), (sort 2, id 1), (sort 2, id 3)] platform
                    // 3 starts with label "2".
                    if (TextUtils.equals(label, "1")) {
                        for (int i = 0; i < adInfoList.size(); i++) {
                            AdInfoBean adInfoBean = adInfoList.get(i);
                            if (adInfoBean == null) {
                                continue;
                            }

                            int platformId = adInfoBean.getPlatformId();
                            int sort = adInfoBean.getSort();
                            if (sort == 2) {
                                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_1---adInfoBean---sort:" + sort + ", platformId:" + platformId);
                                if (platformId == 2) {
                                    loadPlatform2(activity, "2", adInfoBean, listener);
                                    return;
                                } else if (platformId == 3) {
                                    loadPlatform3(activity, "2", adInfoBean, listener);
                                    return;
                                }
                            }
                        }

                        // If there is no usable sort 2 entry, the chain ends with a not-found
                        // message instead of the platform's own msg.
                        LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_1---listener.onAdError, did not find the Ad data which sort is 2");
                        listener.onAdError("MixNativeInterstitialAd---load_MixNativeInterstitial_1---listener.onAdError, did not find the Ad data which sort is 2");
                    } else if (TextUtils.equals(label, "2")) {
                        for (int i = 0; i < adInfoList.size(); i++) {
                            AdInfoBean adInfoBean = adInfoList.get(i);
                            if (adInfoBean == null) {
                                continue;
                            }

                            int platformId = adInfoBean.getPlatformId();
                            int sort = adInfoBean.getSort();
                            if (sort == 3) {
                                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_1---adInfoBean---sort:" + sort + ", platformId:" + platformId);
                                if (platformId == 2) {
                                    loadPlatform2(activity, "3", adInfoBean, listener);
                                    return;
                                } else if (platformId == 3) {
                                    loadPlatform3(activity, "3", adInfoBean, listener);
                                    return;
                                }
                            }
                        }

                        LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_1---listener.onAdError, did not find the Ad data which sort is 3");
                        listener.onAdError("MixNativeInterstitialAd---load_MixNativeInterstitial_1---listener.onAdError, did not find the Ad data which sort is 3");
                    }
                }
            }

            // Show, click and close events go straight to the listener, and their msg is dropped.
            @Override
            public void onAdShow(String msg) {
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_1---onAdShow");

                listener.onAdShow();
            }

            @Override
            public void onAdClick(String msg) {
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_1---onAdClick");

                listener.onAdClick();
            }

            @Override
            public void onAdClose(String msg) {
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_1---onAdClose");

                listener.onAdClose();
            }
        });
    }

    /**
     * Same step logic as loadPlatform1 for platform 2. Its fallback searches consider only
     * platforms 1 and 3.
     */
    public final void loadPlatform2(final Activity activity, final String label, final AdInfoBean adInfoBean, final OutNativeInterstitialInitListener listener) {
        LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_2---label:" + label);

        // The previous object gets a() before the field is overwritten. After that this class
        // keeps no reference to it.
        if (adSecondPlatform != null) {
            adSecondPlatform.a();
        }
        adSecondPlatform = new g(activity, adInfoBean.getAdId());
        adSecondPlatform.a(new e() {
            @Override
            public void onAdReady(String msg) {
                // Set on fallback steps too, so show uses whichever platform reported ready last.
                loadedType = 2;
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_2---onAdReady");
                listener.onAdReady();
            }

            @Override
            public void onAdError(String msg) {
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_2---onAdError, msg:" + msg);

                if (TextUtils.equals(label, "3")) {
                    //PreLoad INTERSTITIAL third failed, callback fail
                    LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_2---listener.onAdError, msg:" + msg);
                    listener.onAdError(msg);
                } else {
                    // Example: sort 1 fails on platform 2 with entries [(sort 1, id 2), (sort 2,
                    // id 2), (sort 3, id 1)]. No sort 2 entry exists on platform 1 or 3, so the
                    // listener gets the not-found error and the sort 3 entry is never tried.
                    if (TextUtils.equals(label, "1")) {
                        for (int i = 0; i < adInfoList.size(); i++) {
                            AdInfoBean adInfoBean = adInfoList.get(i);
                            if (adInfoBean == null) {
                                continue;
                            }

                            int platformId = adInfoBean.getPlatformId();
                            int sort = adInfoBean.getSort();
                            if (sort == 2) {
                                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_2---adInfoBean---sort:" + sort + ", platformId:" + platformId);
                                if (platformId == 1) {
                                    loadPlatform1(activity, "2", adInfoBean, listener);
                                    return;
                                } else if (platformId == 3) {
                                    loadPlatform3(activity, "2", adInfoBean, listener);
                                    return;
                                }
                            }
                        }

                        LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_2---listener.onAdError, did not find the Ad data which sort is 2");
                        listener.onAdError("MixNativeInterstitialAd---load_MixNativeInterstitial_2---listener.onAdError, did not find the Ad data which sort is 2");
                    } else if (TextUtils.equals(label, "2")) {
                        // The sort 3 search is reached only from a failure at label "2", so every
                        // chain has at most three platform starts.
                        for (int i = 0; i < adInfoList.size(); i++) {
                            AdInfoBean adInfoBean = adInfoList.get(i);
                            if (adInfoBean == null) {
                                continue;
                            }

                            int platformId = adInfoBean.getPlatformId();
                            int sort = adInfoBean.getSort();
                            if (sort == 3) {
                                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_2---adInfoBean---sort:" + sort + ", platformId:" + platformId);
                                if (platformId == 1) {
                                    loadPlatform1(activity, "3", adInfoBean, listener);
                                    return;
                                } else if (platformId == 3) {
                                    loadPlatform3(activity, "3", adInfoBean, listener);
                                    return;
                                }
                            }
                        }

                        LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_2---listener.onAdError, did not find the Ad data which sort is 3");
                        listener.onAdError("MixNativeInterstitialAd---load_MixNativeInterstitial_2---listener.onAdError, did not find the Ad data which sort is 3");
                    }
                }
            }

            // Forwarded like platform 1's events, with msg dropped.
            @Override
            public void onAdShow(String msg) {
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_2---onAdShow");

                listener.onAdShow();
            }

            @Override
            public void onAdClick(String msg) {
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_2---onAdClick");

                listener.onAdClick();
            }

            @Override
            public void onAdClose(String msg) {
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_2---onAdClose");

                listener.onAdClose();
            }
        });
    }

    /**
     * Platform 3 counterpart, built as c_2 from the ad id. Its fallbacks look only at platforms 1
     * and 2.
     */
    public final void loadPlatform3(final Activity activity, final String label, final AdInfoBean adInfoBean, final OutNativeInterstitialInitListener listener) {
        LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_3---label:" + label);

        // As for the other two platforms, an existing object gets a() before it is replaced.
        if (adThirdPlatform != null) {
            adThirdPlatform.a();
        }
        adThirdPlatform = new c_2(activity, adInfoBean.getAdId());
        adThirdPlatform.a(new e() {
            @Override
            public void onAdReady(String msg) {
                // Stores 3 so showNativeInterstitial calls c() on adThirdPlatform.
                loadedType = 3;
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_3---onAdReady");
                listener.onAdReady();
            }

            @Override
            public void onAdError(String msg) {
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_3---onAdError, msg:" + msg);

                // The last step in the chain hands this platform's msg to the listener unchanged.
                if (TextUtils.equals(label, "3")) {
                    //PreLoad INTERSTITIAL third failed, callback fail
                    LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_3---listener.onAdError, msg:" + msg);
                    listener.onAdError(msg);
                } else {
                    // Chain example: sort 1 on platform 3 fails, and the first sort 2 entry for
                    // platform 1 or 2 starts with label "2". If that fails, its own callback
                    // searches sort 3, and a failure there (label "3") sends that platform's msg
                    // to the listener.
                    if (TextUtils.equals(label, "1")) {
                        for (int i = 0; i < adInfoList.size(); i++) {
                            AdInfoBean adInfoBean = adInfoList.get(i);
                            if (adInfoBean == null) {
                                continue;
                            }

                            int platformId = adInfoBean.getPlatformId();
                            int sort = adInfoBean.getSort();
                            if (sort == 2) {
                                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_3---adInfoBean---sort:" + sort + ", platformId:" + platformId);
                                if (platformId == 1) {
                                    loadPlatform1(activity, "2", adInfoBean, listener);
                                    return;
                                } else if (platformId == 2) {
                                    loadPlatform2(activity, "2", adInfoBean, listener);
                                    return;
                                }
                            }
                        }

                        LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_3---listener.onAdError, did not find the Ad data which sort is 2");
                        listener.onAdError("MixNativeInterstitialAd---load_MixNativeInterstitial_3---listener.onAdError, did not find the Ad data which sort is 2");
                    } else if (TextUtils.equals(label, "2")) {
                        // Entries for platform 3 itself are skipped here as well. A sort 3 entry
                        // with id 3 is never retried after platform 3 fails.
                        for (int i = 0; i < adInfoList.size(); i++) {
                            AdInfoBean adInfoBean = adInfoList.get(i);
                            if (adInfoBean == null) {
                                continue;
                            }

                            int platformId = adInfoBean.getPlatformId();
                            int sort = adInfoBean.getSort();
                            if (sort == 3) {
                                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_3---adInfoBean---sort:" + sort + ", platformId:" + platformId);
                                if (platformId == 1) {
                                    loadPlatform1(activity, "3", adInfoBean, listener);
                                    return;
                                } else if (platformId == 2) {
                                    loadPlatform2(activity, "3", adInfoBean, listener);
                                    return;
                                }
                            }
                        }

                        LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_3---listener.onAdError, did not find the Ad data which sort is 3");
                        listener.onAdError("MixNativeInterstitialAd---load_MixNativeInterstitial_3---listener.onAdError, did not find the Ad data which sort is 3");
                    }
                }
            }

            // Forwarded to the listener like the other platforms' events.
            @Override
            public void onAdShow(String msg) {
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_3---onAdShow");

                listener.onAdShow();
            }

            @Override
            public void onAdClick(String msg) {
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_3---onAdClick");

                listener.onAdClick();
            }

            @Override
            public void onAdClose(String msg) {
                LogUtils.e("MixNativeInterstitialAd", "---load_MixNativeInterstitial_3---onAdClose");

                listener.onAdClose();
            }
        });
    }
}
