/*
 * The field is static, so a dialog shown by any platform's interstitial replaces the one shown
 * before.
 */
package com.tendcloud.wd.admix.utils;

import android.app.Dialog;

/**
 * 原生插屏各平台共用的状态：当前展示的弹窗，同一时间只有一个
 */
public class MixUtils {
    private static Dialog nativeInterstitialDialog;

    /**
     * 展示新的原生插屏弹窗，仍在展示的旧弹窗先关闭
     */
    public static void showNativeInterstitialDialog(Dialog dialog) {
        // Clearing first means a second show never leaves two dialogs open.
        resetNativeInterstitialParams();
        nativeInterstitialDialog = dialog;
        dialog.show();
    }

    /**
     * 关闭仍在展示的原生插屏弹窗并清除
     */
    public static void resetNativeInterstitialParams() {
        if (nativeInterstitialDialog != null && nativeInterstitialDialog.isShowing()) {
            nativeInterstitialDialog.dismiss();
        }
        // Cleared even when the dialog was already dismissed, e.g. by its Close button, so no
        // stale dialog is kept.
        nativeInterstitialDialog = null;
    }
}
