package a.b.a.a.a.e;

import a.b.a.a.a.f_2;

import android.app.Activity;

/**
 * Platform 3's native interstitial. Its ad network isn't rebuilt: it shows a placeholder (see
 * PlatformAd).
 */
public class c_2 extends f_2 {
    public c_2(Activity activity, String adId) {
        // No appId is kept, because platform 3 needs WindAds started instead.
        super(3, activity, null, adId);
    }
}
