/*
 * Shows the terms layout and has no logic of its own.
 */
package com.fast.charge.pro.activity;

import android.os.Bundle;

import com.fast.charge.pro.base.ColorBarActivity;
import com.smart.fast.charger.R;

/**
 * 条约: the terms of use.
 */
public class TermsActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
    }
}
