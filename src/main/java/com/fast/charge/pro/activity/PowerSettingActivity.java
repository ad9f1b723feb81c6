/*
 * Shows a list whose rows open the system's battery saver, display, Wi-Fi and Bluetooth settings,
 * each through bindSettingsRow.
 */
package com.fast.charge.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.fast.charge.pro.base.ColorBarActivity;
import com.smart.fast.charger.R;

/**
 * 省电设置: rows that open the system's power related settings.
 */
public class PowerSettingActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_setting);
        // Each intent is built once here and reused by every tap on its row.
        bindSettingsRow(R.id.battery_saver, new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
        bindSettingsRow(R.id.display, new Intent(Settings.ACTION_DISPLAY_SETTINGS));
        bindSettingsRow(R.id.wifi, new Intent(Settings.ACTION_WIFI_SETTINGS));
        bindSettingsRow(R.id.bluetooth, new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }
}
