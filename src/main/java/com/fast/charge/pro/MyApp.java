/*
 * Stores the application as the shared context on start-up, so every helper in common that calls
 * AppContext.get() works only after onCreate has run; logEvent sends events to the log.
 */
package com.fast.charge.pro;

import android.app.Application;

import common.AppContext;
import common.LogUtil;

/**
 * The application: keeps its context for the common helpers.
 */
public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.set(this);
    }

    /**
     * Records an analytics event; there is no analytics service here, so it goes to the log.
     */
    public static void logEvent(String event, String key, Long value) {
        // With a null key only the name is logged, e.g. "event home_page_show"; otherwise "
        // key=value" is added.
        LogUtil.info("event " + event + (key == null ? "" : " " + key + "=" + value));
    }
}
