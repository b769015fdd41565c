/*
 * Platform ads report with their ad id; onAdError gets a reason such as Platform 2: not
 * initialized.
 */
package mix.sdk.ad.internal.listener;

/**
 * 平台广告回调，参数为广告id或错误原因
 */
public interface PlatformAdListener {
    void onAdReady(String msg);

    void onAdShow(String msg);

    void onAdClick(String msg);

    void onAdClose(String msg);

    void onAdError(String msg);
}
