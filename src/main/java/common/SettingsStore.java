/*
 * One lazily created instance reads and writes the charge mode and the last optimization time in
 * the private "settings" preferences file. Each call fetches the preferences through AppContext,
 * so it needs the application to have started.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class SettingsStore {
    private static SettingsStore instance;

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        // Fetched on every call, not cached; the same named file is returned each time.
        return AppContext.get().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    // 快充模式 1-5
    public int getChargeMode() {
        return preferences().getInt("charge_mode", 1);
    }

    public void setChargeMode(int mode) {
        // apply updates the values in memory at once and writes to disk in the background, so the
        // next get already sees the new mode.
        preferences().edit().putInt("charge_mode", mode).apply();
    }

    // 上次优化的时间
    public long getLastOptimizeTime() {
        // 0 means no optimization has been recorded yet.
        return preferences().getLong("last_optimize_time", 0L);
    }

    public void setLastOptimizeTime(long time) {
        preferences().edit().putLong("last_optimize_time", time).apply();
    }
}
