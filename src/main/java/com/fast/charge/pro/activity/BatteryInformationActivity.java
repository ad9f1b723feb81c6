/*
 * Reads the last battery broadcast once when the screen is created and fills one formatted text
 * with level, health, temperature, voltage and technology.
 */
package com.fast.charge.pro.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import com.fast.charge.pro.base.ColorBarActivity;
import com.smart.fast.charger.R;

/**
 * 电池信息: read from the sticky battery broadcast.
 */
public class BatteryInformationActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_information);
        // A null receiver registers nothing and only returns the last sticky battery broadcast;
        // null means none was sent, and the layout's text stays as it is.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        // Level as a percent of the scale, by integer division: 45 of 100 gives 45.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        String[] healths = getResources().getStringArray(R.array.battery_health);
        // Health codes at or past the end of the string array fall back to entry 0; temperature
        // comes in tenths of a degree, so 305 shows as 30.5.
        int health = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        ((TextView) findViewById(R.id.details)).setText(getString(R.string.battery_details, level,
                healths[health < healths.length ? health : 0],
                battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f,
                battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0),
                battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)));
    }
}
