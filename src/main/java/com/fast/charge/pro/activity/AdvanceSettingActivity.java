/*
 * Shows a list whose rows each open one system settings page: usage access, battery optimization
 * and this app's details. Every row is wired through ColorBarActivity.bindSettingsRow, so a tap
 * just starts the intent built here.
 */
package com.fast.charge.pro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.fast.charge.pro.base.ColorBarActivity;
import com.smart.fast.charger.R;

/**
 * 高级设置: rows that open the system settings this app relies on.
 */
public class AdvanceSettingActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_setting);
        bindSettingsRow(R.id.usage_access, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        bindSettingsRow(R.id.battery_optimization, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        // The details page needs a package: URI naming this app, built from getPackageName().
        bindSettingsRow(R.id.app_details, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName())));
    }
}
