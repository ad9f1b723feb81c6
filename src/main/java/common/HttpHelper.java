package common;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GETs. The request runs on the calling thread and the result reaches the callback on
 * the main thread.
 */
public class HttpHelper {
    private static final HttpHelper instance = new HttpHelper();

    public interface Callback {
        /**
         * code is the HTTP status, 0 when no reply came; body is null then.
         */
        void onResult(int code, String body);
    }

    public static HttpHelper getInstance() {
        return instance;
    }

    public void get(String url, final Callback callback) {
        int code = 0;
        String body = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            body = out.toString("UTF-8");
            connection.disconnect();
        } catch (IOException e) {
            LogUtil.error(e);
            code = 0;
        }
        final int resultCode = code;
        final String resultBody = body;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(resultCode, resultBody);
            }
        });
    }
}
