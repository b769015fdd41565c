package a.b.a.a.a.e;

import a.b.a.a.a.f_2;

import android.app.Activity;

/**
 * Platform 2's native interstitial. Its ad network isn't rebuilt: it shows a placeholder (see
 * PlatformAd).
 */
public class g extends f_2 {
    public g(Activity activity, String adId) {
        // No appId is kept, because platform 2 needs Platform2Initializer to have run instead.
        super(2, activity, null, adId);
    }
}
