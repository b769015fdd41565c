package mix.sdk.ad.internal.platform;

import android.app.Application;

import com.tendcloud.wd.admix.utils.LogUtils;

/**
 * Starts platform 2. Its ad network isn't rebuilt (a stand-in, see README): init only keeps that
 * the platform was started, and platform 2's ads fail until it has run.
 */
public class Platform2Initializer {
    /**
     * Static, so it lasts for the process; the tests reset it by reflection.
     */
    private static boolean initialized = false;

    public static void init(Application application, String appId, String appKey, boolean debug) {
        LogUtils.e("Platform2Initializer", "---init---appId:" + appId + ", appKey:" + appKey + ", debug:" + debug);
        // Calling init again changes nothing.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
