/*
 * Robolectric tests for the native interstitial singleton. Each test starts an activity, loads ad
 * data from a canned answer, and loads the ad with the test as listener. It then checks the
 * recorded listener events and the dialog the ad shows.
 */
package com.tendcloud.wd.admix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tendcloud.wd.admix.AdTestSupport;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MixNativeInterstitialAdTest extends AdTestSupport {
    private Activity activity;

    @Before
    public void startActivity() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        initAdData(demoAnswer());
        // Events raised while the ad data is set up are dropped, so each test sees only the load,
        // show and close callbacks.
        events.clear();
    }

    private void loadNativeInterstitial() {
        MixNativeInterstitialAd.getInstance().loadNativeInterstitial(activity, this);
        // Error events carry their message after a colon, so the wait matches on the joined text
        // rather than on an exact entry.
        waitFor(() -> events.contains("onAdReady") || events.toString().contains("onAdError"));
    }

    /** The ad's placeholder and its "Close" button, as the dialog shows them. */
    private static TextView dialogView(Dialog dialog, int index) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // Expects the content's first child to be a ViewGroup with the placeholder at index 0 and
        // the Close button at index 1.
        return (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void failingSort1FallsBackToSort2ShowsAndCloses() {
        loadNativeInterstitial();
        assertEquals(Collections.singletonList("onAdReady"), events);

        MixNativeInterstitialAd.getInstance().showNativeInterstitial();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Native interstitial ad, platform 3", dialogView(dialog, 0).getText().toString());
        TextView close = dialogView(dialog, 1);
        assertEquals("Close", close.getText().toString());
        close.performClick();

        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("onAdReady", "onAdShow", "onAdClose"), events);
        // The singleton outlives the test, so its ad is destroyed before the next test.
        MixNativeInterstitialAd.getInstance().destroyNativeInterstitial();
    }

    @Test
    public void showsOnceAndDestroyTakesTheDialogAway() {
        loadNativeInterstitial();
        MixNativeInterstitialAd.getInstance().showNativeInterstitial();
        Dialog dialog = ShadowDialog.getLatestDialog();

        MixNativeInterstitialAd.getInstance().showNativeInterstitial();
        // A second show opens no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        MixNativeInterstitialAd.getInstance().destroyNativeInterstitial();

        assertFalse(dialog.isShowing());
        // Destroy dismisses the dialog without reporting onAdClose.
        assertEquals(Arrays.asList("onAdReady", "onAdShow"), events);
    }

    @Test
    public void noUsableSort1EntryGivesError() {
        // Replaces the demo data with an answer that has no usable sort-1 entry, so the load must
        // end in the error below.
        initAdData(answer("", entry(4, 1, "", "n4") + "," + entry(2, 2, "", "n2")));
        events.clear();

        loadNativeInterstitial();

        assertEquals(Collections.singletonList("onAdError:MixNativeInterstitialAd---loadNativeInterstitial---listener.onAdError, did not find the Ad data which sort is 1"), events);
    }
}
