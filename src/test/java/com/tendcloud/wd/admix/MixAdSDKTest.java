/*
 * Drives MixAdSDK.initAdData against the local backend of AdTestSupport and checks the events
 * list, the configuration in memory and which platforms were started. After one good answer, a
 * configuration lost from memory is rebuilt from the stored copy when the backend fails, answers
 * without data or sends text that isn't JSON. Only then does each attempt still report onSuccess.
 */
package com.tendcloud.wd.admix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sigmob.windad.WindAds;

import java.util.Arrays;
import java.util.Collections;

import mix.sdk.ad.internal.platform.Platform2Initializer;

import org.junit.Test;

public class MixAdSDKTest extends AdTestSupport {

    @Test
    public void initAdDataLoadsConfigurationAndStartsPlatforms() throws Exception {
        initAdData(demoAnswer());

        assertEquals(Collections.singletonList("onSuccess"), events);
        assertEquals(3, MixAdSDK.getInstance().getMixAdBean().getBannerList().size());
        assertTrue(Platform2Initializer.isInitialized());
        assertTrue(WindAds.sharedAds().isStarted());
    }

    @Test
    public void failingBackendOrAnswerWithoutDataOrNotJsonFallsBackToCache() throws Exception {
        initAdData(demoAnswer());
        clearConfiguration();

        initAdData(null);
        initAdData("{\"msg\":\"busy\"}");
        initAdData("<html>502 Bad Gateway</html>");

        // One onSuccess for the first answer and one for each of the three fallbacks.
        assertEquals(Arrays.asList("onSuccess", "onSuccess", "onSuccess", "onSuccess"), events);
        assertEquals(3, MixAdSDK.getInstance().getMixAdBean().getNativeInterstitialList().size());
    }

    @Test
    public void answerWithoutDataAndNoCacheFails() {
        initAdData("{\"msg\":\"unknown app\"}");

        // With nothing cached, the bad answer reaches onFailed and no configuration is kept.
        assertEquals(Collections.singletonList("onFailed:MSG_INIT_FAILED---data wrong"), events);
        assertNull(MixAdSDK.getInstance().getMixAdBean());
    }

    @Test
    public void destroyDropsPendingResult() throws Exception {
        answer = demoAnswer();
        MixAdSDK.getInstance().initAdData("demo", this);
        // Sleeps up to 500 times 10 ms until the worker thread has posted its result to the main
        // looper; idle is not called, so the post stays queued.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());

        // destroy must drop that queued result, so the listener never hears onSuccess.
        MixAdSDK.getInstance().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.isEmpty());
    }
}
