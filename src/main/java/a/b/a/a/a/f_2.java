package a.b.a.a.a;

import a.b.a.a.b.e;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tendcloud.wd.admix.utils.MixUtils;

import mix.sdk.ad.internal.platform.AdPlatforms;

/**
 * A platform's native interstitial: a(e) loads, c() shows, a() destroys. The ad network isn't
 * rebuilt: a load that the platform can serve is ready at once, and c() shows the placeholder
 * creative of AdPlatforms in a dialog with a "Close" button. Callbacks come on the main thread.
 */
public abstract class f_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int platformId;
    private final String appId;
    private final String adId;
    private Activity activity;
    private e listener;

    protected f_2(int platformId, Activity activity, String appId, String adId) {
        this.platformId = platformId;
        this.activity = activity;
        this.appId = appId;
        this.adId = adId;
    }

    /**
     * Reports onAdError when the platform can't serve the ad, else onAdReady.
     */
    public void a(e l) {
        listener = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String reason = AdPlatforms.checkReady(platformId, appId, adId);
                if (reason != null) {
                    listener.onAdError(reason);
                } else {
                    listener.onAdReady(adId);
                }
            }
        });
    }

    /**
     * Shows the ad in a dialog over the activity and reports onAdShow.
     */
    public void c() {
        final e l = listener;
        final Dialog dialog = new Dialog(activity);
        View adView = AdPlatforms.createPlaceholder(activity, platformId, "Native interstitial");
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
                dialog.dismiss();
                l.onAdClose(adId);
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(adView);
        layout.addView(closeButton);
        dialog.setContentView(layout);
        MixUtils.showNativeInterstitialDialog(dialog);
        l.onAdShow(adId);
    }

    /**
     * Releases the ad: a load still pending is dropped, and so are the references.
     */
    public void a() {
        handler.removeCallbacksAndMessages(null);
        activity = null;
        listener = null;
    }
}
