/*
 * A single, lazily created monitor watches the usage-stats op for this package. start and stop
 * turn the system watch on and off, and each change is checked again so the listener hears only of
 * a grant. release clears the listener and the instance, so the next getInstance builds a new
 * monitor.
 */
package common;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * Watches this app's usage access and tells the listener once it is granted.
 */
public class UsageMonitor {
    private static UsageMonitor instance;
    private final Context context;
    private final AppOpsManager appOps;
    /**
     * Null when no one listens; changes are then checked but not passed on.
     */
    private Listener listener;

    public interface Listener {
        void onUsageConfirmed(int mode);
    }

    private final AppOpsManager.OnOpChangedListener watcher = new AppOpsManager.OnOpChangedListener() {
        @Override
        public void onOpChanged(String op, String packageName) {
            // The callback's arguments are ignored; the current mode is read again and only
            // MODE_ALLOWED is reported, so a revoke gives no call.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
            if (mode == AppOpsManager.MODE_ALLOWED && listener != null) {
                listener.onUsageConfirmed(mode);
            }
        }
    };

    private UsageMonitor(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        appOps = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);
    }

    /**
     * Only the first caller's context is used; later arguments are ignored until release.
     */
    public static synchronized UsageMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new UsageMonitor(context);
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getPackageName(), watcher);
    }

    public void stop() {
        appOps.stopWatchingMode(watcher);
    }

    /**
     * Drops the listener and this monitor; the next getInstance makes a new one.
     */
    public void release() {
        // Only stop ends the system watch; release does not call it.
        listener = null;
        synchronized (UsageMonitor.class) {
            instance = null;
        }
    }
}
