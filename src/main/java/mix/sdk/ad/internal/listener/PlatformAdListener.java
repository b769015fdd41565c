package mix.sdk.ad.internal.listener;

/**
 * 平台广告回调，参数为广告id或错误原因
 */
public interface PlatformAdListener {
    void onAdReady(String string);

    void onAdShow(String string);

    void onAdClick(String string);

    void onAdClose(String string);

    void onAdError(String string);
}
