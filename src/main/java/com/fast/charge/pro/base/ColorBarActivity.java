/*
 * Base of all screens. On creation it lays the window out under a transparent status bar. It also
 * gives subclasses the content view and a helper that makes a row open a fixed intent.
 */
package com.fast.charge.pro.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Base of every screen: the status bar is see-through, so the content lies under it.
 */
public class ColorBarActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw under the status bar, so a
        // screen has to move its top content down itself, e.g. by
        // ScreenUtils.getStatusBarHeight().
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * The view that snackbars hang on.
     */
    protected View getRootLayout() {
        // The platform's content frame, which holds the view set by setContentView.
        return findViewById(android.R.id.content);
    }

    /**
     * Makes a row of a settings list open the given system screen.
     */
    protected void bindSettingsRow(int rowId, final Intent intent) {
        // rowId must exist in the current layout, so call this after setContentView; the same
        // intent object is started on every tap.
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }
}
