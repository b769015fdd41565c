package mix.sdk.ad.internal.platform;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.sigmob.windad.WindAds;

/**
 * What the three ad platforms share, for banners and native interstitials alike. The ad networks
 * are not rebuilt (stand-ins, see README): whether a platform can serve an ad follows the rules of
 * checkReady, and its creative is a plain placeholder, one solid block in the platform's colour
 * with white text naming the ad and its platform.
 */
public class AdPlatforms {
    /**
     * Blue, green and purple for platforms 1, 2 and 3.
     */
    private static final int[] platformColors = {0xFF1565C0, 0xFF2E7D32, 0xFF6A1B9A};

    /**
     * Returns why the platform can't serve the ad, or null when it can. Platform 1 needs no start
     * but an app id; platform 2 needs Platform2Initializer, platform 3 WindAds to have been
     * started; all need an ad id.
     */
    public static String checkReady(int platformId, String appId, String adId) {
        if (platformId == 1 && TextUtils.isEmpty(appId)) {
            return "Platform 1: appId is empty";
        }
        if (platformId == 2 && !Platform2Initializer.isInitialized()) {
            return "Platform 2: not initialized";
        }
        if (platformId == 3 && !WindAds.sharedAds().isStarted()) {
            return "Platform 3: WindAds not started";
        }
        if (TextUtils.isEmpty(adId)) {
            return "Platform " + platformId + ": adId is empty";
        }
        return null;
    }

    /**
     * The placeholder creative of an ad, e.g. "Banner ad, platform 2".
     */
    public static TextView createPlaceholder(Context context, int platformId, String adName) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(adName + " ad, platform " + platformId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(platformColors[platformId - 1]);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (50 * density));
        return view;
    }
}
