package mix.sdk.ad.internal.platform.banner;

import android.app.Activity;
import android.view.ViewGroup;

import mix.sdk.ad.internal.platform.BaseBanner;

/**
 * Platform 1's banner. Its ad network isn't rebuilt: it shows a placeholder (see PlatformAd).
 * type is handed on as MixBannerAd gives it and has no meaning here.
 */
public class Platform1Banner extends BaseBanner {
    public Platform1Banner(Activity activity, String appId, String adId, ViewGroup container, int type) {
        // Platform 1 alone keeps the appId, and checkReady needs it to be non-empty.
        super(1, activity, appId, adId, container);
    }
}
