package mix.sdk.ad.internal.platform;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.sigmob.windad.WindAds;

import mix.sdk.ad.internal.listener.PlatformAdListener;

/**
 * What a platform's banner and native interstitial share. The ad networks are not rebuilt
 * (stand-ins, see README): whether a platform can serve an ad follows the rules of checkReady, and
 * its creative is a plain placeholder, one solid block in the platform's colour with white text
 * naming the ad and its platform. Callbacks come on the main thread.
 */
public abstract class PlatformAd {
    /**
     * Blue, green and purple for platforms 1, 2 and 3.
     */
    private static final int[] platformColors = {0xFF1565C0, 0xFF2E7D32, 0xFF6A1B9A};

    /**
     * Bound to the main looper whatever thread builds the ad, so every callback arrives on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected final int platformId;
    private final String appId;
    protected final String adId;
    /**
     * Cleared by release(); code that uses them can't run afterwards.
     */
    protected Activity activity;
    protected PlatformAdListener listener;

    protected PlatformAd(int platformId, Activity activity, String appId, String adId) {
        this.platformId = platformId;
        this.activity = activity;
        this.appId = appId;
        this.adId = adId;
    }

    /**
     * Reports onAdError when the platform can't serve the ad, else calls onLoaded.
     */
    protected void load(PlatformAdListener l) {
        // A later load replaces the listener, so an earlier load still pending reports to the new
        // one.
        listener = l;
        // Posted, never run inline, so the caller has returned before any callback, even on the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String reason = checkReady();
                if (reason != null) {
                    listener.onAdError(reason);
                } else {
                    onLoaded();
                }
            }
        });
    }

    protected abstract void onLoaded();

    /**
     * Drops a load still pending and the references.
     */
    protected void release() {
        // A null token removes everything this handler holds, i.e. any pending load of this ad.
        handler.removeCallbacksAndMessages(null);
        activity = null;
        listener = null;
    }

    /**
     * Returns why the platform can't serve the ad, or null when it can. Platform 1 needs no start
     * but an app id; platform 2 needs Platform2Initializer, platform 3 WindAds to have been
     * started; all need an ad id.
     */
    private String checkReady() {
        // The first failing check gives the reason: platform 1 with both ids empty reports the
        // appId.
        if (platformId == 1 && TextUtils.isEmpty(appId)) {
            return "Platform 1: appId is empty";
        }
        if (platformId == 2 && !Platform2Initializer.isInitialized()) {
            return "Platform 2: not initialized";
        }
        // WindAds is asked at each load, not once.
        if (platformId == 3 && !WindAds.sharedAds().isStarted()) {
            return "Platform 3: WindAds not started";
        }
        // Checked last, for every platform id.
        if (TextUtils.isEmpty(adId)) {
            return "Platform " + platformId + ": adId is empty";
        }
        return null;
    }

    /**
     * The placeholder creative of the ad, e.g. "Banner ad, platform 2".
     */
    protected TextView createPlaceholder(String adName) {
        // Needs the activity, so this can't run after release().
        float density = activity.getResources().getDisplayMetrics().density;
        TextView view = new TextView(activity);
        view.setText(adName + " ad, platform " + platformId);
        view.setTextColor(Color.WHITE);
        // platformId must be 1 to 3; e.g. 4 would read index 3 and throw
        // ArrayIndexOutOfBoundsException.
        view.setBackgroundColor(platformColors[platformId - 1]);
        view.setGravity(Gravity.CENTER);
        // 50 dp; on a screen with density 2.0 that is 100 px.
        view.setMinHeight((int) (50 * density));
        return view;
    }
}
