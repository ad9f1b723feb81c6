/*
 * Opens each secondary screen from the home screen via Home.open and checks what it does.
 * Cleaning, battery info, the settings rows, charge mode, feedback and terms are each covered by
 * one test. Settings rows are checked as one string of started actions built by opened.
 */
package com.fast.charge.pro;

import com.fast.charge.pro.activity.*;
import static com.fast.charge.pro.Home.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.*;

import com.smart.fast.charger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import common.SettingsStore;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void cleanStopsOtherAppsUsedLatelyAndTurnsTheHint() {
        long now = System.currentTimeMillis();
        // Two usage records from the last day, one of them this app's own, which cleaning must
        // skip.
        for (String app : new String[]{"com.other.app", "com.smart.fast.charger"}) {
            shadowOf((UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                    UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(app)
                            .setFirstTimeStamp(now - 7200000).setLastTimeStamp(now - 3600000).build());
        }
        battery(30, false);
        MainActivity home = launch().get();
        // Home's clean entry passes the plugged state, here false, which picks the "On battery"
        // state text.
        CleanActivity clean = open(home, R.id.f9, CleanActivity.class);
        assertEquals("Stopped 1 background apps", text(clean, R.id.count));
        assertEquals("On battery", text(clean, R.id.state));
        assertEquals("com.other.app",
                shadowOf((ActivityManager) clean.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // A new broadcast makes home refresh; the optimization time CleanActivity stored switches
        // its hint to ds.
        battery(30, false);
        assertEquals(home.getString(R.string.ds), text(home, R.id.fd));
    }

    @Test
    public void batteryInformationShowsTheBroadcast() {
        battery(45, false);
        Activity info = open(launch().get(), R.id.fx, BatteryInformationActivity.class);
        // 45 of scale 100, health code GOOD, 305 tenths of a degree as 30.5 and 4012 mV come from
        // Home.battery.
        assertEquals("Level: 45%\nHealth: Good\nTemperature: 30.5 °C\nVoltage: 4012 mV\nTechnology: Li-ion",
                text(info, R.id.details));
    }

    /** Taps each row and gives the action of the system screen that it opened. */
    private static String opened(Activity screen, int... rows) {
        StringBuilder actions = new StringBuilder();
        for (int row : rows) {
            screen.findViewById(row).performClick();
            Intent started = shadowOf(screen).getNextStartedActivity();
            // Each row adds its action, then its data URI if any, each followed by a space; hence
            // the trailing space in the expected strings.
            actions.append(started.getAction()).append(started.getData() == null ? " " : " " + started.getData() + " ");
        }
        return actions.toString();
    }

    @Test
    public void powerSettingOpensSystemSettings() {
        Activity power = open(launch().get(), R.id.fy, PowerSettingActivity.class);
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS + " " + Settings.ACTION_DISPLAY_SETTINGS + " "
                        + Settings.ACTION_WIFI_SETTINGS + " " + Settings.ACTION_BLUETOOTH_SETTINGS + " ",
                opened(power, R.id.battery_saver, R.id.display, R.id.wifi, R.id.bluetooth));
    }

    @Test
    public void advanceSettingOpensUsageOptimisationAndAppDetails() {
        Activity advance = open(launch().get(), R.id.g3, AdvanceSettingActivity.class);
        // Only the app details row carries data: the package URI of this app.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS + " " + Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                        + " " + Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.smart.fast.charger ",
                opened(advance, R.id.usage_access, R.id.battery_optimization, R.id.app_details));
    }

    @Test
    public void fastChargeModeSavesThePickAndHomeFollows() {
        SettingsStore.getInstance().setChargeMode(4);
        battery(50, true);
        ActivityController<MainActivity> home = launch();
        Activity modes = open(home.get(), R.id.fz, FastChargeModeActivity.class);
        RadioGroup group = modes.findViewById(R.id.modes);
        // The saved mode 4 is shown checked, since each button's id is its mode.
        assertEquals(4, group.getCheckedRadioButtonId());
        // Clicking the button with id 5 saves mode 5 and finishes the screen.
        group.findViewById(5).performClick();
        assertEquals(5, SettingsStore.getInstance().getChargeMode());
        assertTrue(modes.isFinishing());
        home.pause().resume();
        // Pause and resume make home read the new mode again, now showing jg.
        assertEquals(R.drawable.jg, image(home.get(), R.id.f_));
    }

    @Test
    public void feedbackRefusesEmptyMessageElseMailsIt() {
        Activity feedback = open(launch().get(), R.id.g5, FeedBackActivity.class);
        // An empty message must toast and start no mail app.
        feedback.findViewById(R.id.send).performClick();
        assertEquals("Please write a message", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.message)).setText("Great app");
        feedback.findViewById(R.id.send).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " mailto:feedback@example.com", mail.getAction() + " " + mail.getData());
        assertEquals("Battery Charge Helper: Great app",
                mail.getStringExtra(Intent.EXTRA_SUBJECT) + ": " + mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void termsShowTheTermsText() {
        Activity terms = open(launch().get(), R.id.g_, TermsActivity.class);
        // The terms layout's first view is a group whose first child is the text view.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(terms.getString(R.string.terms_text), ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
