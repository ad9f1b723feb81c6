/*
 * Builds MainActivity once under Robolectric with the simulated battery set beforehand, then
 * prints the home screen fields. Whether view fh is visible decides which set of fields is
 * printed. When a tap is given, the test clicks that view and keeps idling the main looper until a
 * snackbar, a dialog or a started activity shows up.
 */
package com.fast.charge.pro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fast.charge.pro.activity.MainActivity;
import com.smart.fast.charger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.fast.charge.pro.Home.text;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: MainActivity launched as the launcher starts it, on the
 * battery of -Dlevel and -Dplugged, printing the home screen; -Dtap=ID taps a view and prints its result.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The battery is set before the activity is built. Level defaults to 50 and plugged to
        // false when the properties are absent.
        Home.battery(Integer.getInteger("level", 50), Boolean.getBoolean("plugged"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        System.out.println("status: " + text(home, R.id.fa));
        // Only one of the two blocks of fields is printed, chosen by fh's visibility.
        if (home.findViewById(R.id.fh).getVisibility() == View.VISIBLE) {
            System.out.println("to full: " + text(home, R.id.fj) + " h " + text(home, R.id.fk) + " min");
        } else {
            System.out.println("percent: " + text(home, R.id.fe) + "%, left: " + text(home, R.id.ff)
                    + " h " + text(home, R.id.fg) + " min, " + text(home, R.id.fd));
        }
        String tap = System.getProperty("tap");
        if (tap == null) {
            return;
        }
        // The id name is resolved in the app's package at run time. An unknown name gives id 0.
        home.findViewById(home.getResources().getIdentifier(tap, "id", home.getPackageName())).performClick();
        Object result = null;
        // Polls up to 100 times, 50 ms apart, so for about five seconds. If nothing appears,
        // result stays null and is printed as null.
        for (int i = 0; i < 100 && result == null; i++) {
            // Idling runs work already posted to the main thread before the views are checked.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            TextView snackbar = home.findViewById(R.id.snackbar_text);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A snackbar wins over a dialog, which wins over a started activity.
            // getNextStartedActivity removes the intent it returns.
            result = snackbar != null ? "snackbar " + snackbar.getText()
                    : dialog != null ? "dialog " + dialog.getClass().getSimpleName()
                    : shadowOf(home).getNextStartedActivity();
        }
        System.out.println(tap + ": " + result);
    }
}
