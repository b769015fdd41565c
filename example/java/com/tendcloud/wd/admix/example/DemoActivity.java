/*
 * The Activity is also the SDK's init listener, so the configuration result arrives in onSuccess
 * or onFailed, and only onSuccess starts the two ad loads. The public done flag lets an outside
 * driver, such as a loop that idles the main looper, see that the run is over. It is set when
 * configuration fails, when either ad reports an error, or when the interstitial shows. One
 * PrintingListener class serves both ad kinds, since the two listener interfaces declare the same
 * five methods.
 */
package com.tendcloud.wd.admix.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tendcloud.wd.admix.MixAdSDK;
import com.tendcloud.wd.admix.ad.MixBannerAd;
import com.tendcloud.wd.admix.ad.MixNativeInterstitialAd;
import com.tendcloud.wd.admix.listener.SDKInitListener;
import com.tendcloud.wd.admix.listener.out.OutBannerInitListener;
import com.tendcloud.wd.admix.listener.out.OutNativeInterstitialInitListener;

/**
 * An app's Activity using the SDK: it starts the SDK, loads its configuration and, once that has
 * come, a banner into its container and a native interstitial, which it shows when it is ready.
 * The mix id comes from -Dmixad.id (default demo).
 */
public class DemoActivity extends Activity implements SDKInitListener {
    /**
     * Public so a driver can read what the banner added to it.
     */
    public LinearLayout bannerContainer;
    public boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        bannerContainer = new LinearLayout(this);
        layout.addView(bannerContainer);
        setContentView(layout);

        // true is the test-mode switch, which turns on LogUtils output.
        MixAdSDK.getInstance().initSDK(getApplication(), "demo-app-key", true);
        MixAdSDK.getInstance().initAdData(System.getProperty("mixad.id", "demo"), this);
    }

    @Override
    public void onSuccess() {
        System.out.println("SDK onSuccess");
        // 0 is the banner type, passed on to the platform banners, which ignore it.
        MixBannerAd.getInstance().loadBanner(this, bannerContainer, 0, new PrintingListener("Banner"));
        MixNativeInterstitialAd.getInstance().loadNativeInterstitial(this, new PrintingListener("NativeInterstitial") {
            @Override
            public void onAdReady() {
                super.onAdReady();
                MixNativeInterstitialAd.getInstance().showNativeInterstitial();
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                // Only the interstitial's show ends a successful run; the banner's callbacks leave
                // done false.
                done = true;
            }
        });
    }

    @Override
    public void onFailed(String msg) {
        System.out.println("SDK onFailed: " + msg);
        done = true;
    }

    /**
     * Prints every callback of an ad.
     */
    private class PrintingListener implements OutBannerInitListener, OutNativeInterstitialInitListener {
        private final String name;

        PrintingListener(String name) {
            this.name = name;
        }

        @Override
        public void onAdReady() {
            System.out.println(name + " onAdReady");
        }

        @Override
        public void onAdShow() {
            System.out.println(name + " onAdShow");
        }

        @Override
        public void onAdClick() {
            System.out.println(name + " onAdClick");
        }

        @Override
        public void onAdClose() {
            System.out.println(name + " onAdClose");
        }

        @Override
        public void onAdError(String msg) {
            System.out.println(name + " onAdError: " + msg);
            // An error from either ad ends the run, even if the other ad is still loading.
            done = true;
        }
    }
}
