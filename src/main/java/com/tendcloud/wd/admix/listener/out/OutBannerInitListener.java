/*
 * Banner callbacks for the app; onAdError carries the failure reason text.
 */
package com.tendcloud.wd.admix.listener.out;

/**
 * 由接入方实现的广告回调
 */
public interface OutBannerInitListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdError(String msg);
}
