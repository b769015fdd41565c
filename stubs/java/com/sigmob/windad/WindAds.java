package com.sigmob.windad;

import android.content.Context;

/**
 * Stand-in for platform 3's ad network SDK, which can't be had here: it serves no ads, it only
 * keeps the options it was started with, so that platform 3's ads can ask whether it was started.
 */
public class WindAds {
    private static final WindAds sharedAds = new WindAds();

    private WindAdOptions options;

    public static WindAds sharedAds() {
        return sharedAds;
    }

    public void setDebugEnable(boolean debugEnable) {
        // The stand-in has no log of its own.
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }

    public boolean isStarted() {
        return options != null;
    }
}
