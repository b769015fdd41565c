package mix.sdk.ad.internal.platform.banner;

import android.app.Activity;
import android.view.ViewGroup;

import mix.sdk.ad.internal.platform.BaseBanner;

/**
 * Platform 2's banner. Its ad network isn't rebuilt: it shows a placeholder (see PlatformAd).
 * type is handed on as MixBannerAd gives it and has no meaning here.
 */
public class Platform2Banner extends BaseBanner {
    public Platform2Banner(Activity activity, String adId, ViewGroup container, int type) {
        // No appId is kept, because platform 2 needs Platform2Initializer instead.
        super(2, activity, null, adId, container);
    }
}
