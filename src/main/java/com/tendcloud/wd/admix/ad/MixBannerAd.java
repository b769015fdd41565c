/*
 * Loads a banner through a waterfall of up to three ad platforms, ordered by the sort value 1, 2,
 * 3 of the banner entries in the config that MixAdSDK holds. loadBanner copies the banner list
 * into adInfoList and starts the platform of the sort-1 entry. Each platform loader's error
 * callback then searches adInfoList for the next sort and starts that platform, passing the sort
 * it is trying as a string label. An error at label "3", or a missing next entry, reaches the
 * caller's onAdError, while show, ready, close and click events pass straight through. One banner
 * object per platform is kept, destroyed before it is replaced and again by destroyBanner.
 */
package com.tendcloud.wd.admix.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tendcloud.wd.admix.MixAdSDK;
import com.tendcloud.wd.admix.bean.AdInfoBean;
import com.tendcloud.wd.admix.bean.MixAdBean;
import com.tendcloud.wd.admix.listener.out.OutBannerInitListener;
import com.tendcloud.wd.admix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import mix.sdk.ad.internal.listener.PlatformAdListener;
import mix.sdk.ad.internal.platform.BaseBanner;
import mix.sdk.ad.internal.platform.banner.Platform1Banner;
import mix.sdk.ad.internal.platform.banner.Platform2Banner;
import mix.sdk.ad.internal.platform.banner.Platform3Banner;

public class MixBannerAd {
    /**
     * One live banner per platform; a new load on the same platform destroys the old object first.
     */
    private BaseBanner banner1;
    private BaseBanner banner2;
    private BaseBanner banner3;
    /**
     * Reset to false whenever platform 1 starts a load and set true on its first error, so
     * repeated error callbacks from that banner trigger the fallback at most once.
     */
    private boolean errorHandled = false;
    /**
     * Copy of the config's banner list taken by loadBanner; every fallback search reads this copy,
     * so a later loadBanner changes what an earlier load falls back to.
     */
    private List<AdInfoBean> adInfoList = new ArrayList<>();

    private MixBannerAd() {
    }

    private static class MixBannerAdHolder {
        private static final MixBannerAd instance = new MixBannerAd();

        public static MixBannerAd get() {
            return instance;
        }
    }

    public static MixBannerAd getInstance() {
        return MixBannerAdHolder.get();
    }

    /**
     * Reports onAdError when no config has been loaded or it has no banner list. Otherwise it
     * starts the first non-null entry with sort 1 and platform id 1, 2 or 3, with label "1".
     * Example: entries (sort 2, id 3) and (sort 1, id 2) start platform 2. A sort-1 entry with any
     * other id is skipped, and if none qualify the caller gets onAdError.
     */
    public void loadBanner(Activity activity, ViewGroup viewGroup, int type, OutBannerInitListener l) {
        LogUtils.e("MixBannerAd", "---loadBanner---start");
        if (l == null) {
            throw new NullPointerException("OutBannerInitListener can not be null");
        }
        MixAdBean mixAdBean = MixAdSDK.getInstance().getMixAdBean();
        if (mixAdBean == null) {
            LogUtils.e("MixBannerAd", "---loadBanner---MixAdBean data wrong. mixAdBean is null");
            l.onAdError("MixBannerAd---loadBanner---MixAdBean data wrong. mixAdBean is null");
            return;
        }
        List<AdInfoBean> bannerList = mixAdBean.getBannerList();
        if (bannerList == null) {
            LogUtils.e("MixBannerAd", "---loadBanner---Banner data wrong. bannerList is null");
            l.onAdError("MixBannerAd---loadBanner---Banner data wrong. bannerList is null");
            return;
        }
        // The list is copied before any load starts, because the error callbacks search adInfoList
        // rather than the config.
        adInfoList.clear();
        adInfoList.addAll(bannerList);
        for (int i = 0; i < bannerList.size(); i++) {
            AdInfoBean adInfoBean = bannerList.get(i);
            if (adInfoBean != null) {
                int platformId = adInfoBean.getPlatformId();
                int sort = adInfoBean.getSort();
                if (sort == 1) {
                    LogUtils.e("MixBannerAd", "---loadBanner---adInfoBean---sort:1, platformId:" + platformId);
                    if (platformId == 1) {
                        loadPlatform1(activity, "1", adInfoBean, viewGroup, type, l);
                        return;
                    } else if (platformId == 2) {
                        loadPlatform2(activity, "1", adInfoBean, viewGroup, type, l);
                        return;
                    } else if (platformId == 3) {
                        loadPlatform3(activity, "1", adInfoBean, viewGroup, type, l);
                        return;
                    }
                }
            }
        }
        // Reached only when no sort-1 entry matched a known platform, so no load was started.
        LogUtils.e("MixBannerAd", "---loadBanner---listener.onAdError, did not find the Ad data which sort is 1");
        l.onAdError("MixBannerAd---loadBanner---listener.onAdError, did not find the Ad data which sort is 1");
    }

    /**
     * Destroys the previous banner1, if any, before replacing it.
     */
    private void loadPlatform1(final Activity activity, final String label, final AdInfoBean adInfoBean, final ViewGroup viewGroup, final int type, final OutBannerInitListener l) {
        LogUtils.e("MixBannerAd", "---load_MixBanner_1---label:" + label);
        // Cleared before the new load so that this load can fall back once on its first error.
        errorHandled = false;
        if (banner1 != null) {
            banner1.destroy();
        }
        // Platform 1 takes the entry's appId as well as its adId; platforms 2 and 3 take only the
        // adId.
        banner1 = new Platform1Banner(activity, adInfoBean.getAppId(), adInfoBean.getAdId(), viewGroup, type);
        banner1.loadAd(new PlatformAdListener() {
            @Override
            public void onAdShow(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_1---onAdShow");
                l.onAdShow();
            }

            @Override
            public void onAdReady(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_1---onAdReady");
                l.onAdReady();
            }

            @Override
            public void onAdError(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_1---onAdError, msg:" + msg);
                // Later error callbacks from the same load are ignored, so the waterfall advances
                // only once per platform-1 load.
                if (errorHandled) {
                    LogUtils.e("MixBannerAd", "---load_MixBanner_1---onAdError has been called back once");
                    return;
                }
                errorHandled = true;
                // The label is the sort now being tried: "3" is the last tier, so the error goes
                // to the caller; "1" looks for a sort-2 entry and "2" for a sort-3 entry.
                if (TextUtils.equals(label, "3")) {
                    LogUtils.e("MixBannerAd", "---load_MixBanner_1---listener.onAdError, msg:" + msg);
                    l.onAdError(msg);
                } else if (TextUtils.equals(label, "1")) {
                    // The next tier is searched only among platforms 2 and 3. Example: entries
                    // (sort 2, id 1) then (sort 2, id 3) skip the first and load platform 3 with
                    // label "2".
                    for (int i = 0; i < adInfoList.size(); i++) {
                        AdInfoBean adInfoBean = adInfoList.get(i);
                        if (adInfoBean != null) {
                            int platformId = adInfoBean.getPlatformId();
                            int sort = adInfoBean.getSort();
                            if (sort == 2) {
                                LogUtils.e("MixBannerAd", "---load_MixBanner_1---adInfoBean---sort:2, platformId:" + platformId);
                                if (platformId == 2) {
                                    loadPlatform2(activity, "2", adInfoBean, viewGroup, type, l);
                                    return;
                                } else if (platformId == 3) {
                                    loadPlatform3(activity, "2", adInfoBean, viewGroup, type, l);
                                    return;
                                }
                            }
                        }
                    }
                    // No sort-2 entry on another platform exists, so the waterfall stops here and
                    // the caller gets the error.
                    LogUtils.e("MixBannerAd", "---load_MixBanner_1---listener.onAdError, did not find the Ad data which sort is 2");
                    l.onAdError("MixBannerAd---load_MixBanner_1---listener.onAdError, did not find the Ad data which sort is 2");
                } else if (TextUtils.equals(label, "2")) {
                    // Same search one tier down: the first sort-3 entry on platform 2 or 3 is
                    // started with label "3", which makes its error final.
                    for (int i = 0; i < adInfoList.size(); i++) {
                        AdInfoBean adInfoBean = adInfoList.get(i);
                        if (adInfoBean != null) {
                            int platformId = adInfoBean.getPlatformId();
                            int sort = adInfoBean.getSort();
                            if (sort == 3) {
                                LogUtils.e("MixBannerAd", "---load_MixBanner_1---adInfoBean---sort:3, platformId:" + platformId);
                                if (platformId == 2) {
                                    loadPlatform2(activity, "3", adInfoBean, viewGroup, type, l);
                                    return;
                                } else if (platformId == 3) {
                                    loadPlatform3(activity, "3", adInfoBean, viewGroup, type, l);
                                    return;
                                }
                            }
                        }
                    }
                    // No usable sort-3 entry was found, so this reports the final error to the
                    // caller.
                    LogUtils.e("MixBannerAd", "---load_MixBanner_1---listener.onAdError, did not find the Ad data which sort is 3");
                    l.onAdError("MixBannerAd---load_MixBanner_1---listener.onAdError, did not find the Ad data which sort is 3");
                }
            }

            @Override
            public void onAdClose(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_1---onAdClose");
                l.onAdClose();
            }

            @Override
            public void onAdClick(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_1---onAdClick");
                l.onAdClick();
            }
        });
    }

    /**
     * Same waterfall as loadPlatform1 but with no errorHandled check, so each error callback from
     * this banner runs its fallback step; the next tier is searched among platforms 1 and 3.
     */
    private void loadPlatform2(final Activity activity, final String label, final AdInfoBean adInfoBean, final ViewGroup viewGroup, final int type, final OutBannerInitListener l) {
        LogUtils.e("MixBannerAd", "---load_MixBanner_2---label:" + label);
        if (banner2 != null) {
            banner2.destroy();
        }
        // Only the entry's adId is passed; the app id for platform 2 was supplied when MixAdSDK
        // started that SDK.
        banner2 = new Platform2Banner(activity, adInfoBean.getAdId(), viewGroup, type);
        banner2.loadAd(new PlatformAdListener() {
            @Override
            public void onAdShow(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_2---onAdShow");
                l.onAdShow();
            }

            @Override
            public void onAdReady(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_2---onAdReady");
                l.onAdReady();
            }

            @Override
            public void onAdError(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_2---onAdError, msg:" + msg);
                // Label "3" ends the waterfall here; for "1" and "2" the search below picks the
                // next sort.
                if (TextUtils.equals(label, "3")) {
                    LogUtils.e("MixBannerAd", "---load_MixBanner_2---listener.onAdError, msg:" + msg);
                    l.onAdError(msg);
                } else if (TextUtils.equals(label, "1")) {
                    // Example: a list (sort 1, id 2), (sort 2, id 1) sends a sort-1 failure here
                    // to platform 1 with label "2".
                    for (int i = 0; i < adInfoList.size(); i++) {
                        AdInfoBean adInfoBean = adInfoList.get(i);
                        if (adInfoBean != null) {
                            int platformId = adInfoBean.getPlatformId();
                            int sort = adInfoBean.getSort();
                            if (sort == 2) {
                                LogUtils.e("MixBannerAd", "---load_MixBanner_2---adInfoBean---sort:2, platformId:" + platformId);
                                if (platformId == 1) {
                                    loadPlatform1(activity, "2", adInfoBean, viewGroup, type, l);
                                    return;
                                } else if (platformId == 3) {
                                    loadPlatform3(activity, "2", adInfoBean, viewGroup, type, l);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when no sort-2 entry is on platform 1 or 3, so the caller gets
                    // onAdError.
                    LogUtils.e("MixBannerAd", "---load_MixBanner_2---listener.onAdError, did not find the Ad data which sort is 2");
                    l.onAdError("MixBannerAd---load_MixBanner_2---listener.onAdError, did not find the Ad data which sort is 2");
                } else if (TextUtils.equals(label, "2")) {
                    // Looks for the first sort-3 entry on platform 1 or 3 and starts it with label
                    // "3", the final tier.
                    for (int i = 0; i < adInfoList.size(); i++) {
                        AdInfoBean adInfoBean = adInfoList.get(i);
                        if (adInfoBean != null) {
                            int platformId = adInfoBean.getPlatformId();
                            int sort = adInfoBean.getSort();
                            if (sort == 3) {
                                LogUtils.e("MixBannerAd", "---load_MixBanner_2---adInfoBean---sort:3, platformId:" + platformId);
                                if (platformId == 1) {
                                    loadPlatform1(activity, "3", adInfoBean, viewGroup, type, l);
                                    return;
                                } else if (platformId == 3) {
                                    loadPlatform3(activity, "3", adInfoBean, viewGroup, type, l);
                                    return;
                                }
                            }
                        }
                    }
                    // No sort-3 entry on another platform exists, so this is the final failure.
                    LogUtils.e("MixBannerAd", "---load_MixBanner_2---listener.onAdError, did not find the Ad data which sort is 3");
                    l.onAdError("MixBannerAd---load_MixBanner_2---listener.onAdError, did not find the Ad data which sort is 3");
                }
            }

            @Override
            public void onAdClose(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_2---onAdClose");
                l.onAdClose();
            }

            @Override
            public void onAdClick(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_2---onAdClick");
                l.onAdClick();
            }
        });
    }

    /**
     * Same waterfall for platform 3 with no errorHandled check; the next tier is searched among
     * platforms 1 and 2.
     */
    private void loadPlatform3(final Activity activity, final String label, final AdInfoBean adInfoBean, final ViewGroup viewGroup, final int type, final OutBannerInitListener l) {
        LogUtils.e("MixBannerAd", "---load_MixBanner_3---label:" + label);
        if (banner3 != null) {
            banner3.destroy();
        }
        // Takes only the entry's adId, like platform 2.
        banner3 = new Platform3Banner(activity, adInfoBean.getAdId(), viewGroup, type);
        banner3.loadAd(new PlatformAdListener() {
            @Override
            public void onAdShow(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_3---onAdShow");
                l.onAdShow();
            }

            @Override
            public void onAdReady(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_3---onAdReady");
                l.onAdReady();
            }

            @Override
            public void onAdError(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_3---onAdError, msg:" + msg);
                // Label "3" passes the platform's own error message to the caller; lower labels
                // move on to the next sort.
                if (TextUtils.equals(label, "3")) {
                    LogUtils.e("MixBannerAd", "---load_MixBanner_3---listener.onAdError, msg:" + msg);
                    l.onAdError(msg);
                } else if (TextUtils.equals(label, "1")) {
                    // Example: a list (sort 1, id 3), (sort 2, id 2) sends a sort-1 failure here
                    // to platform 2 with label "2".
                    for (int i = 0; i < adInfoList.size(); i++) {
                        AdInfoBean adInfoBean = adInfoList.get(i);
                        if (adInfoBean != null) {
                            int platformId = adInfoBean.getPlatformId();
                            int sort = adInfoBean.getSort();
                            if (sort == 2) {
                                LogUtils.e("MixBannerAd", "---load_MixBanner_3---adInfoBean---sort:2, platformId:" + platformId);
                                if (platformId == 1) {
                                    loadPlatform1(activity, "2", adInfoBean, viewGroup, type, l);
                                    return;
                                } else if (platformId == 2) {
                                    loadPlatform2(activity, "2", adInfoBean, viewGroup, type, l);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when no sort-2 entry is on platform 1 or 2.
                    LogUtils.e("MixBannerAd", "---load_MixBanner_3---listener.onAdError, did not find the Ad data which sort is 2");
                    l.onAdError("MixBannerAd---load_MixBanner_3---listener.onAdError, did not find the Ad data which sort is 2");
                } else if (TextUtils.equals(label, "2")) {
                    // Looks for the first sort-3 entry on platform 1 or 2 and starts it as the
                    // final tier.
                    for (int i = 0; i < adInfoList.size(); i++) {
                        AdInfoBean adInfoBean = adInfoList.get(i);
                        if (adInfoBean != null) {
                            int platformId = adInfoBean.getPlatformId();
                            int sort = adInfoBean.getSort();
                            if (sort == 3) {
                                LogUtils.e("MixBannerAd", "---load_MixBanner_3---adInfoBean---sort:3, platformId:" + platformId);
                                if (platformId == 1) {
                                    loadPlatform1(activity, "3", adInfoBean, viewGroup, type, l);
                                    return;
                                } else if (platformId == 2) {
                                    loadPlatform2(activity, "3", adInfoBean, viewGroup, type, l);
                                    return;
                                }
                            }
                        }
                    }
                    // No usable sort-3 entry was found, ending the waterfall with onAdError.
                    LogUtils.e("MixBannerAd", "---load_MixBanner_3---listener.onAdError, did not find the Ad data which sort is 3");
                    l.onAdError("MixBannerAd---load_MixBanner_3---listener.onAdError, did not find the Ad data which sort is 3");
                }
            }

            @Override
            public void onAdClose(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_3---onAdClose");
                l.onAdClose();
            }

            @Override
            public void onAdClick(String msg) {
                LogUtils.e("MixBannerAd", "---load_MixBanner_3---onAdClick");
                l.onAdClick();
            }
        });
    }

    /**
     * Closes each banner created so far but keeps the objects, so a later load or destroyBanner
     * still destroys them.
     */
    public void closeBanner() {
        if (banner1 != null) {
            banner1.close();
            LogUtils.e("MixBannerAd", "---closeBanner---MixBanner_1 close");
        }
        if (banner2 != null) {
            banner2.close();
            LogUtils.e("MixBannerAd", "---closeBanner---MixBanner_2 close");
        }
        if (banner3 != null) {
            banner3.close();
            LogUtils.e("MixBannerAd", "---closeBanner---MixBanner_3 close");
        }
        LogUtils.e("MixBannerAd", "---closeBanner---complete");
    }

    /**
     * Destroys every banner created and clears adInfoList, so any later fallback search finds no
     * entries and reports onAdError.
     */
    public void destroyBanner() {
        if (banner1 != null) {
            banner1.destroy();
            LogUtils.e("MixBannerAd", "---destroyBanner---MixBanner_1 destroy");
        }
        if (banner2 != null) {
            banner2.destroy();
            LogUtils.e("MixBannerAd", "---destroyBanner---MixBanner_2 destroy");
        }
        if (banner3 != null) {
            banner3.destroy();
            LogUtils.e("MixBannerAd", "---destroyBanner---MixBanner_3 destroy");
        }
        adInfoList.clear();
        // Nulling the fields keeps a later load from destroying these banners a second time.
        banner1 = banner2 = banner3 = null;
        LogUtils.e("MixBannerAd", "---destroyBanner---complete");
    }
}
