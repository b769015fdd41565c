/*
 * Start-up values for one platform; test answers give platform 2 an appId only, and platform 3
 * also an appKey.
 */
package com.tendcloud.wd.admix.bean;

/**
 * 平台初始化信息
 */
public class PlatformBean {
    private int platformId;
    private String appId;
    private String appKey;

    public int getPlatformId() {
        return platformId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
