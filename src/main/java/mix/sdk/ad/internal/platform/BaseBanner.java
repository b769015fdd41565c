package mix.sdk.ad.internal.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import mix.sdk.ad.internal.listener.PlatformAdListener;

/**
 * A platform's banner. The ad network isn't rebuilt: a load that the platform can serve puts the
 * placeholder creative of AdPlatforms into the container. Callbacks come on the main thread.
 */
public abstract class BaseBanner {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int platformId;
    private final String appId;
    private final String adId;
    private Activity activity;
    private ViewGroup container;
    private PlatformAdListener listener;
    private View adView;

    protected BaseBanner(int platformId, Activity activity, String appId, String adId, ViewGroup container) {
        this.platformId = platformId;
        this.activity = activity;
        this.appId = appId;
        this.adId = adId;
        this.container = container;
    }

    /**
     * Reports onAdError when the platform can't serve the ad, else shows it in the container and
     * reports onAdReady, then onAdShow.
     */
    public void loadAd(PlatformAdListener l) {
        listener = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String reason = AdPlatforms.checkReady(platformId, appId, adId);
                if (reason != null) {
                    listener.onAdError(reason);
                    return;
                }
                adView = AdPlatforms.createPlaceholder(activity, platformId, "Banner");
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick(adId);
                    }
                });
                container.addView(adView);
                listener.onAdReady(adId);
                listener.onAdShow(adId);
            }
        });
    }

    /**
     * Takes the banner off screen; one that never showed reports nothing.
     */
    public void close() {
        if (adView != null) {
            container.removeView(adView);
            adView = null;
            listener.onAdClose(adId);
        }
    }

    /**
     * Drops a load still pending, takes the banner off screen and drops the references.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            container.removeView(adView);
            adView = null;
        }
        activity = null;
        container = null;
        listener = null;
    }
}
