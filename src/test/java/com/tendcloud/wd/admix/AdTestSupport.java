package com.tendcloud.wd.admix;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sigmob.windad.WindAds;
import com.sun.net.httpserver.HttpServer;
import com.tendcloud.wd.admix.listener.SDKInitListener;
import com.tendcloud.wd.admix.listener.out.OutBannerInitListener;
import com.tendcloud.wd.admix.listener.out.OutNativeInterstitialInitListener;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mix.sdk.ad.internal.platform.Platform2Initializer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts as a fresh app process: the SDK's static state is cleared, the test's own backend
 * listens on 127.0.0.1 and answers `answer` (status 500 while it is null), and every callback of
 * the SDK and the ads is written to `events`.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestSupport implements SDKInitListener, OutBannerInitListener, OutNativeInterstitialInitListener {
    /**
     * In arrival order, with SDK and ad callbacks mixed, which is why tests clear it after
     * initAdData.
     */
    protected final List<String> events = new ArrayList<>();
    /**
     * volatile because the test thread writes it and the server's handler thread reads it.
     */
    protected volatile String answer;
    private HttpServer server;

    @Before
    public void startBackend() throws Exception {
        // Static state survives between tests in one JVM, so it is reset here before any SDK call.
        clearConfiguration();
        setField(Platform2Initializer.class, null, "initialized", false);
        // Reset like Platform2Initializer's flag, so each test starts platforms 2 and 3 afresh.
        setField(WindAds.class, WindAds.sharedAds(), "options", null);
        // Port 0 lets the system pick a free port; backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/index.php/getMixSDK", exchange -> {
            byte[] body = answer == null ? new byte[0] : answer.getBytes(UTF_8);
            // A length of -1 means no body. 0 would ask for chunked encoding instead.
            exchange.sendResponseHeaders(answer == null ? 500 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The port differs per test, so this is set again each time, before initSDK.
        System.setProperty("mixad.backend", "http://127.0.0.1:" + server.getAddress().getPort());
        MixAdSDK.getInstance().initSDK(RuntimeEnvironment.getApplication(), "test-key", true);
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    /** Asks the backend for the configuration as an app does and waits for the SDK's answer. */
    protected void initAdData(String backendAnswer) {
        // Waits for a new event, since events from earlier calls stay in the list.
        int before = events.size();
        // Set before the request, so the server thread sees it; null makes the backend answer 500.
        answer = backendAnswer;
        MixAdSDK.getInstance().initAdData("demo", this);
        waitFor(() -> events.size() > before);
    }

    protected static String demoAnswer() throws Exception {
        // Wrapped in {"data": ...} as ResultBean expects. The path is relative to the working
        // directory.
        return "{\"data\":" + new String(Files.readAllBytes(Paths.get("stubs/backend/apps/demo.json")), UTF_8) + "}";
    }

    /** A backend answer with platforms 2 and 3 and the given lists, written with ' for ". */
    protected static String answer(String bannerList, String nativeInterstitialList) {
        // Every ' becomes " after joining, so ids passed in must not contain '.
        return ("{'data':{'platformInfoList':[{'platformId':2,'appId':'a2'},{'platformId':3,'appId':'a3','appKey':'k3'}],"
                + "'bannerList':[" + bannerList + "],'nativeInterstitialList':[" + nativeInterstitialList + "]}}").replace('\'', '"');
    }

    protected static String entry(int platformId, int sort, String appId, String adId) {
        // Values go in unescaped, so they must not contain ' or ".
        return "{'platformId':" + platformId + ",'sort':" + sort + ",'appId':'" + appId + "','adId':'" + adId + "'}";
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs the callbacks posted to the main thread; the sleep lets the HTTP threads
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test after 5 s instead of hanging.
        assertTrue(condition.getAsBoolean());
    }

    /** Drops the configuration in memory, as a new app process starts; SharedPreferences stay. */
    protected static void clearConfiguration() throws Exception {
        // Only mixAdBean is dropped; the cached configuration in SharedPreferences stays for the
        // fallback tests.
        setField(MixAdSDK.class, null, "mixAdBean", null);
    }

    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed for private fields. Static fields take a null target.
        field.setAccessible(true);
        field.set(target, value);
    }

    @Override
    public void onSuccess() {
        events.add("onSuccess");
    }

    @Override
    public void onFailed(String msg) {
        events.add("onFailed:" + msg);
    }

    @Override
    public void onAdReady() {
        events.add("onAdReady");
    }

    @Override
    public void onAdShow() {
        events.add("onAdShow");
    }

    @Override
    public void onAdClick() {
        events.add("onAdClick");
    }

    @Override
    public void onAdClose() {
        events.add("onAdClose");
    }

    @Override
    public void onAdError(String msg) {
        events.add("onAdError:" + msg);
    }
}
