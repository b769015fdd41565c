package mix.sdk.ad.internal.platform;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import mix.sdk.ad.internal.listener.PlatformAdListener;

/**
 * A platform's banner. The ad network isn't rebuilt: a load that the platform can serve puts the
 * placeholder creative of PlatformAd into the container.
 */
public abstract class BaseBanner extends PlatformAd {
    private ViewGroup container;
    private View adView;

    protected BaseBanner(int platformId, Activity activity, String appId, String adId, ViewGroup container) {
        super(platformId, activity, appId, adId);
        this.container = container;
    }

    /**
     * Reports onAdError when the platform can't serve the ad, else shows it in the container and
     * reports onAdReady, then onAdShow.
     */
    public void loadAd(PlatformAdListener l) {
        load(l);
    }

    @Override
    protected void onLoaded() {
        // Runs on the main thread, so views can be built and added here.
        adView = createPlaceholder("Banner");
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(adId);
            }
        });
        container.addView(adView);
        // Ready and show are reported together, since the banner is already on screen.
        listener.onAdReady(adId);
        listener.onAdShow(adId);
    }

    /**
     * Takes the banner off screen; one that never showed reports nothing.
     */
    public void close() {
        // adView is null before a load, after close() and after destroy(), so repeated calls
        // report nothing.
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
        // Runs first, so a pending load can't run onLoaded against a cleared container.
        release();
        // No onAdClose here, unlike close(); listener is already null.
        if (adView != null) {
            container.removeView(adView);
            adView = null;
        }
        container = null;
    }
}
