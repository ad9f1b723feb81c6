/*
 * Lets the user pick a charge mode. It builds one radio button per label, shows the mode saved in
 * SettingsStore as checked, and on a new pick stores that mode and closes.
 */
package com.fast.charge.pro.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fast.charge.pro.base.ColorBarActivity;
import com.smart.fast.charger.R;

import common.SettingsStore;

/**
 * 快充模式: modes 1 to 5; picking one saves it and returns home.
 */
public class FastChargeModeActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_charge_mode);
        RadioGroup modes = findViewById(R.id.modes);
        String[] labels = getResources().getStringArray(R.array.charge_modes);
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(this);
            // The button's id is its mode.
            button.setId(i + 1);
            button.setText(labels[i]);
            modes.addView(button);
        }
        // Checked before the listener is attached, so showing the saved mode neither saves it
        // again nor closes the screen; the default mode 1 matches the first button.
        modes.check(SettingsStore.getInstance().getChargeMode());
        modes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is the mode, e.g. tapping the fifth button saves 5.
                SettingsStore.getInstance().setChargeMode(checkedId);
                finish();
            }
        });
    }
}
