package com.tendcloud.wd.admix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of the example: Robolectric stands in for the Android device. It starts
 * DemoActivity, runs the main looper until the callbacks have come or five seconds have passed,
 * and prints what the banner container and the screen hold.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, including LogUtils, to the console.
        ShadowLog.stream = System.out;
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        long end = System.currentTimeMillis() + 5000;
        // Callbacks are posted to the main looper, which runs only when idled here. The sleeps
        // give the HTTP thread time to answer.
        while (!activity.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs anything posted after done was set.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Banner container: " + describe(activity.bannerContainer));
        // Only the latest dialog is looked at, since MixUtils keeps at most one native
        // interstitial showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog on screen: " + (dialog != null && dialog.isShowing()
                ? describe(dialog.findViewById(android.R.id.content)) : "none"));
    }

    /** The texts of the views, e.g. [Banner ad, platform 2]. */
    private static String describe(View view) {
        // A TextView ends the walk. Other groups give their children's texts in order, and any
        // other view gives nothing.
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
