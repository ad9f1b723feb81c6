/*
 * Tells from the sticky battery broadcast whether the device is charging, using the application
 * context from AppContext.
 */
package common;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

    /**
     * Reads the sticky battery broadcast: charging, or full while plugged in.
     */
    public static boolean isCharging() {
        Intent battery = AppContext.get().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // -1 stands for no broadcast or no status extra, and counts as not charging.
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
