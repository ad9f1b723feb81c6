/*
 * Wraps android.util.Log under one fixed tag; only the two-argument debug uses the caller's tag.
 */
package common;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "FastCharge";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(Throwable e) {
        Log.e(TAG, "error", e);
    }
}
