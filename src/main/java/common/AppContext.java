/*
 * Holds one process-wide Context. get returns null until set has been called, which MyApp.onCreate
 * does.
 */
package common;

import android.content.Context;

/**
 * The application context, set by the application when it starts.
 */
public class AppContext {
    private static Context context;

    public static void set(Context appContext) {
        context = appContext;
    }

    public static Context get() {
        return context;
    }
}
