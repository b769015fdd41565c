package a.b.a.a.a.e;

import a.b.a.a.a.f_2;

import android.app.Activity;

/**
 * Platform 1's native interstitial. Its ad network isn't rebuilt: it shows a placeholder (see
 * PlatformAd).
 */
public class b_2 extends f_2 {
    public b_2(Activity activity, String appId, String adId) {
        // Only platform 1 keeps an appId, and checkReady needs it to be non-empty.
        super(1, activity, appId, adId);
    }
}
