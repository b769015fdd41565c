/*
 * Data object of the backend answer; a list whose key is missing from the JSON stays null, since
 * Gson leaves absent fields unset.
 */
package com.tendcloud.wd.admix.bean;

import java.util.List;

/**
 * 聚合配置：各平台的初始化信息，以及各广告位按sort排列的广告信息
 */
public class MixAdBean {
    private List<PlatformBean> platformInfoList;
    private List<AdInfoBean> bannerList;
    private List<AdInfoBean> nativeInterstitialList;

    public List<PlatformBean> getPlatformInfoList() {
        return platformInfoList;
    }

    public List<AdInfoBean> getBannerList() {
        return bannerList;
    }

    public List<AdInfoBean> getNativeInterstitialList() {
        return nativeInterstitialList;
    }
}
