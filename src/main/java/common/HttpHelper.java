/*
 * Runs one blocking GET on the calling thread and then posts code and body to the main thread. A
 * single shared instance is used.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Plain HTTP GETs: the request runs on the calling thread, the result reaches the callback on the
 * main thread.
 */
public class HttpHelper {
    private static final HttpHelper instance = new HttpHelper();

    public interface Callback {
        /** code is the HTTP status, 0 when no reply came; body is null when none was read. */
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
            // The status is read before the body, so if reading the stream throws, the status is
            // kept and the body stays null.
            code = connection.getResponseCode();
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            // The \A delimiter makes next() return the whole stream; an empty reply gives "",
            // never null.
            body = scanner.hasNext() ? scanner.next() : "";
            connection.disconnect();
        } catch (IOException e) {
            // On an IOException before any reply the code stays 0, and the callback still runs
            // below.
            LogUtil.error(e);
        }
        final int resultCode = code;
        final String resultBody = body;
        // Posting means the callback always runs later on the main looper, after get has returned,
        // even when get itself ran on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(resultCode, resultBody);
            }
        });
    }
}
