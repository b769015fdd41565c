/*
 * Loads banners through MixBannerAd into a LinearLayout of a Robolectric activity and checks both
 * the callbacks and what the container holds. Whether an entry can load follows
 * PlatformAd.checkReady, so the answers show the fallback by sort. A failing entry passes the load
 * to the next sort, and only the last failure reaches the app as onAdError.
 */
package com.tendcloud.wd.admix.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.wd.admix.AdTestSupport;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MixBannerAdTest extends AdTestSupport {
    private Activity activity;
    private LinearLayout container;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LinearLayout(activity);
        activity.setContentView(container);
    }

    private void loadBanner() {
        MixBannerAd.getInstance().loadBanner(activity, container, 0, this);
        // Stops at the first show or at any error, since a load that fails ends with onAdError and
        // never shows.
        waitFor(() -> events.contains("onAdShow") || events.toString().contains("onAdError"));
    }

    private String shownBanner() {
        return ((TextView) container.getChildAt(0)).getText().toString();
    }

    @Test
    public void failingSort1FallsBackToSort2AndCloses() throws Exception {
        initAdData(demoAnswer());
        events.clear();

        loadBanner();
        assertEquals("Banner ad, platform 2", shownBanner());
        // Clicking the placeholder view is what produces onAdClick.
        container.getChildAt(0).performClick();
        MixBannerAd.getInstance().closeBanner();

        assertEquals(Arrays.asList("onAdReady", "onAdShow", "onAdClick", "onAdClose"), events);
        assertEquals(0, container.getChildCount());
        MixBannerAd.getInstance().destroyBanner();
    }

    @Test
    public void noConfigurationGivesError() {
        loadBanner();

        assertEquals(Collections.singletonList("onAdError:MixBannerAd---loadBanner---MixAdBean data wrong. mixAdBean is null"), events);
    }

    @Test
    public void whenAllSortsFailTheLastPlatformsMessageIsPassedOn() {
        // Platform 1 fails on its empty appId and platforms 2 and 3 on empty adIds; only the sort
        // 3 reason is reported.
        initAdData(answer(entry(1, 1, "", "b1") + "," + entry(2, 2, "", "") + "," + entry(3, 3, "", ""), ""));
        events.clear();

        loadBanner();

        assertEquals(Collections.singletonList("onAdError:Platform 3: adId is empty"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void sort2EntryOfTheFailedPlatformIsSkipped() {
        // Sort 1 (platform 2) fails on its empty adId. The sort 2 entry for that same platform is
        // passed over, and platform 3's sort 2 entry shows.
        initAdData(answer(entry(2, 1, "", "") + "," + entry(2, 2, "", "b2") + "," + entry(3, 2, "", "b3"), ""));
        events.clear();

        loadBanner();

        assertEquals("Banner ad, platform 3", shownBanner());
        MixBannerAd.getInstance().destroyBanner();
        // destroyBanner takes the shown banner out of the container.
        assertEquals(0, container.getChildCount());
    }
}
