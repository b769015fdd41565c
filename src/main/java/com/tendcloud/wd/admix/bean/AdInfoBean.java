/*
 * One ad entry of the configuration, with getters only; platformId picks the platform that loads
 * it, and appId and adId go to that platform.
 */
package com.tendcloud.wd.admix.bean;

/**
 * 广告信息，sort为加载顺序（1、2、3）
 */
public class AdInfoBean {
    private int platformId;
    private int sort;
    private String appId;
    private String adId;

    public int getPlatformId() {
        return platformId;
    }

    public int getSort() {
        return sort;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdId() {
        return adId;
    }
}
