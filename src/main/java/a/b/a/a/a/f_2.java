package a.b.a.a.a;

import a.b.a.a.b.e;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tendcloud.wd.admix.utils.MixUtils;

import mix.sdk.ad.internal.listener.PlatformAdListener;
import mix.sdk.ad.internal.platform.PlatformAd;

/**
 * A platform's native interstitial: a(e) loads, c() shows, a() destroys. The ad network isn't
 * rebuilt: a load that the platform can serve is ready at once, and c() shows the placeholder
 * creative of PlatformAd in a dialog with a "Close" button.
 */
public abstract class f_2 extends PlatformAd {

    protected f_2(int platformId, Activity activity, String appId, String adId) {
        super(platformId, activity, appId, adId);
    }

    /**
     * Reports onAdError when the platform can't serve the ad, else onAdReady.
     */
    public void a(e l) {
        // This replaces any earlier listener. The result comes later on the main thread, never
        // inside this call.
        load(l);
    }

    @Override
    protected void onLoaded() {
        // Unlike a banner, nothing is shown yet; c() does that.
        listener.onAdReady(adId);
    }

    /**
     * Shows the ad in a dialog over the activity and reports onAdShow.
     */
    public void c() {
        // Kept locally so the click handlers still report after a() has cleared listener. Needs
        // a(e) to have run first.
        final PlatformAdListener l = listener;
        final Dialog dialog = new Dialog(activity);
        View adView = createPlaceholder("Native interstitial");
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onAdClick(adId);
            }
        });
        Button closeButton = new Button(activity);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before onAdClose, so the listener already sees the dialog gone.
                dialog.dismiss();
                l.onAdClose(adId);
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(adView);
        layout.addView(closeButton);
        dialog.setContentView(layout);
        // This closes a native interstitial still showing from any platform, so only one is on
        // screen.
        MixUtils.showNativeInterstitialDialog(dialog);
        l.onAdShow(adId);
    }

    /**
     * Releases the ad: a load still pending is dropped, and so are the references.
     */
    public void a() {
        // c() needs the activity, so it can't run after this.
        release();
    }
}
