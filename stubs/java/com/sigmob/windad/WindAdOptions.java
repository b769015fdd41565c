package com.sigmob.windad;

/**
 * Stand-in for platform 3's ad network SDK: the app id and key it is started with.
 */
public class WindAdOptions {
    private final String appId;
    private final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
