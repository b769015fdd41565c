/*
 * Each call starts a new thread. get opens the connection with 10-second connect and read
 * timeouts, turns any status other than 200 into an IOException, and reads the whole body as
 * UTF-8. sendGETRequest maps that outcome to one callback, so a caller that touches views must
 * post back to the main thread itself.
 */
package com.tendcloud.wd.admix.utils;

import com.tendcloud.wd.admix.listener.IResultCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 网络请求工具：请求在子线程执行，结果也在子线程回调
 */
public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return instance;
    }

    /**
     * 状态码200时回调onSuccess(body)，其他状态码或异常回调onFailed
     */
    public void sendGETRequest(final String url, final IResultCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = get(url);
                } catch (Exception e) {
                    LogUtils.e("HttpUtils", "---sendGETRequest---onFailed, msg = " + e.getMessage());
                    // The return keeps onSuccess from also running after a failure.
                    callBack.onFailed(e);
                    return;
                }
                // onSuccess sits outside the try, so an exception thrown by the callback itself is
                // not reported as onFailed.
                callBack.onSuccess(body);
            }
        }).start();
    }

    private String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            // A 500, which the tests' backend sends while it has no answer, ends up in onFailed
            // this way.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("response code " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Chunks of 4096 bytes are appended until read returns -1 at end of stream. Decoding
            // happens once at the end, so a multibyte character split across chunks stays intact.
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            // Runs on both the success and the throwing path, so no connection is left open.
            connection.disconnect();
        }
    }
}
