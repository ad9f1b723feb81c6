/*
 * Drives the home screen through Robolectric: layout and ads on start, charging and on-battery
 * displays, charge mode on resume, gift, drawer, share, rate, and the usage access flow. Each test
 * sets the battery state and settings before launch where the screen reads them. Animations are
 * checked by moving the paused frame clock.
 */
package com.fast.charge.pro;

import static com.fast.charge.pro.Home.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.RelativeLayout;

import com.fast.charge.pro.activity.MainActivity;
import com.smart.fast.charger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;

import common.*;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeOpensWithBackgroundsAndAds() {
        // Cleared first, so indexes 0 and 1 are the requests made by this launch.
        AdManager.getInstance(null).requests.clear();
        MainActivity home = launch().get();
        assertTrue(home.findViewById(R.id.d6).getBackground() instanceof GradientDrawable);
        assertTrue(home.findViewById(R.id.g1).getBackground() instanceof GradientDrawable);
        // Because ColorBarActivity lays content under the status bar, f6 must be pushed down by
        // exactly the bar's height.
        assertEquals(ScreenUtils.getStatusBarHeight(),
                ((RelativeLayout.LayoutParams) home.findViewById(R.id.f6).getLayoutParams()).topMargin);
        // The log line is what MyApp.logEvent writes for an event without key.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("event home_page_show")));
        AdManager.AdRequest entrance = AdManager.getInstance(home).requests.get(0);
        assertEquals("home_entrance", entrance.placement);
        // Width and height are joined into one string, e.g. "1080x250" for a 1080 px wide screen,
        // so one assert checks both.
        assertEquals(ScreenUtils.getScreenWidth() + "x250", entrance.width + "x" + entrance.height);
        assertEquals("back_int", AdManager.getInstance(home).requests.get(1).placement);
        // usage access is granted here, so it is not asked for
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void chargingShowsTimeToFullStagesAndOneRing() {
        // With the frame clock paused, animation frames run only when a test moves the clock.
        ShadowChoreographer.setPaused(true);
        SettingsStore.getInstance().setChargeMode(2);
        battery(45, true);
        ActivityController<MainActivity> controller = launch();
        MainActivity home = controller.get();
        // A second broadcast after launch; the assertions read the screen once it has been
        // delivered.
        battery(45, true);
        assertEquals("Charging", text(home, R.id.fa));
        // 55 % at 1.5 minutes each
        assertEquals("01:22", text(home, R.id.fj) + ":" + text(home, R.id.fk));
        assertEquals(R.drawable.jc, image(home, R.id.f_));
        assertEquals(R.drawable.j5, image(home, R.id.fp));
        // At 45 % only ring fn is shown and it moves.
        assertRings(home, R.id.fn);
        battery(85, true);
        assertEquals(R.drawable.j4, image(home, R.id.fp));
        // 15 % left × 1.5 = 22.5 minutes, shown as 00:22, while ring fq takes over.
        assertEquals("00:22", text(home, R.id.fj) + ":" + text(home, R.id.fk));
        assertRings(home, R.id.fq);
        battery(99, true);
        assertEquals(R.drawable.j7, image(home, R.id.fs));
        // 1 % left × 1.5 = 1.5 minutes, shown as 00:01.
        assertEquals("00:01", text(home, R.id.fj) + ":" + text(home, R.id.fk));
        assertRings(home, R.id.ft);
        controller.pause().stop().destroy();
        // After destroy the last ring no longer turns or grows.
        assertFalse(moving(home.findViewById(R.id.ft)));
    }

    private static void assertRings(MainActivity home, int spinning) {
        for (int ring : new int[]{R.id.fn, R.id.fq, R.id.ft}) {
            // The ring named by spinning must be VISIBLE and the other two GONE.
            assertEquals(ring == spinning ? View.VISIBLE : View.GONE, home.findViewById(ring).getVisibility());
        }
        assertTrue(moving(home.findViewById(spinning)));
    }

    /** Whether the view turns or grows over 16 frames (setPaused: frames run only as the clock moves). */
    private static boolean moving(View view) {
        // Rotation and scale are read before the clock moves, then compared after.
        float rotation = view.getRotation();
        float scale = view.getScaleX();
        for (int frame = 0; frame < 16; frame++) {
            // 16 steps of 16 ms move the clock about 256 ms in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return rotation != view.getRotation() || scale != view.getScaleX();
    }

    @Test
    public void onBatteryShowsPercentQuarterIconTimeLeftAndHint() {
        battery(30, false);
        MainActivity home = launch().get();
        assertEquals("On battery", text(home, R.id.fa));
        assertEquals("30", text(home, R.id.fe));
        // 30 % at 9 minutes each
        assertEquals("4:30", text(home, R.id.ff) + ":" + text(home, R.id.fg));
        assertEquals(home.getString(R.string.dr), text(home, R.id.fd));
        // Levels 25, 50, 75 and 76 each map to their own drawable, which pins where the quarter
        // bands split.
        int[][] quarters = {{25, R.drawable.gc}, {50, R.drawable.ga}, {75, R.drawable.gb}, {76, R.drawable.g_}};
        for (int[] quarter : quarters) {
            battery(quarter[0], false);
            assertEquals(quarter[1], image(home, R.id.f_));
        }
        // An optimization one minute ago makes the hint switch from dr to ds.
        SettingsStore.getInstance().setLastOptimizeTime(System.currentTimeMillis() - 60000L);
        battery(5, false);
        // 5 % × 9 = 45 minutes, shown as 00:45.
        assertEquals("00:45", text(home, R.id.ff) + ":" + text(home, R.id.fg));
        assertEquals(home.getString(R.string.ds), text(home, R.id.fd));
    }

    @Test
    public void resumeFollowsChargeModePulsesAndPreloadsGift() {
        ShadowChoreographer.setPaused(true);
        SettingsStore.getInstance().setChargeMode(3);
        battery(60, true);
        ActivityController<MainActivity> controller = launch();
        MainActivity home = controller.get();
        // The icon follows the saved mode: je for mode 3 while charging.
        assertEquals(R.drawable.je, image(home, R.id.f_));
        // Launch has already asked for the gift ad to be preloaded.
        assertTrue(GiftAdManager.getInstance().preloaded.contains("gift_ad"));
        assertTrue(moving(home.findViewById(R.id.fb)));
        SettingsStore.getInstance().setChargeMode(4);
        // Once paused, fb stops pulsing; the mode saved meanwhile shows only after resume, as hf.
        controller.pause();
        assertFalse(moving(home.findViewById(R.id.fb)));
        controller.resume();
        assertEquals(R.drawable.hf, image(home, R.id.f_));
    }

    @Test
    public void giftTapShowsGiftAd() {
        launch().get().findViewById(R.id.f8).performClick();
        GiftAdManager gift = GiftAdManager.getInstance();
        // Placement, colour int and millis are joined so one assert checks all three.
        assertEquals("gift_ad " + Color.parseColor("#FF9800") + " 2000", gift.shownPlacement + " " + gift.shownColor + " " + gift.shownMillis);
    }

    @Test
    public void menuOpensAndClosesDrawerWhosePanelSwallowsTouches() {
        MainActivity home = launch().get();
        DrawerLayout drawer = home.findViewById(R.id.f6);
        // The first tap must open the drawer and the second close it.
        for (boolean open : new boolean[]{true, false}) {
            home.findViewById(R.id.f7).performClick();
            for (int frame = 0; frame < 30; frame++) {
                // Drawing and moving 50 ms per step, 30 times or 1.5 s in all, lets the drawer's
                // slide finish before its state is checked.
                home.getWindow().getDecorView().draw(new android.graphics.Canvas());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals(open, drawer.isDrawerOpen(Gravity.LEFT));
        }
        // Action 0 is ACTION_DOWN at (10, 10); true means the panel consumed it, so touches do not
        // fall through to views behind it.
        assertTrue(home.findViewById(R.id.g0).dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 10, 10, 0)));
    }

    @Test
    public void shareSendsChooserWithStoreLink() {
        MainActivity home = launch().get();
        home.findViewById(R.id.g4).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual text/plain share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Checkout Battery Charge Helper"));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.smart.fast.charger"));
    }

    @Test
    public void rateOpensStoreAppElseStorePage() {
        MainActivity home = launch().get();
        home.findViewById(R.id.g6).performClick();
        // The first tap targets the store app's market: URI.
        assertEquals("market://details?id=com.smart.fast.charger", shadowOf(home).getNextStartedActivity().getDataString());
        Intent page = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.smart.fast.charger"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(page, new android.content.pm.ResolveInfo());
        // With checkActivities on, only intents that have a registered resolver can start, so the
        // market: intent fails and the tap falls back to the web page given a resolver above.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.g6).performClick();
        assertEquals(page.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void usageAccessAskedThenGrantedRestartsHome() {
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.APP_OPS_SERVICE));
        // Usage access is denied before launch, so the home screen must show UsageDialog.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), "com.smart.fast.charger", AppOpsManager.MODE_IGNORED);
        MainActivity home = launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UsageDialog);
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        // Confirm dismisses the dialog and opens the usage access settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), "com.smart.fast.charger", AppOpsManager.MODE_ALLOWED);
        // Granting access and idling lets the op-change watch run, after which home starts itself
        // again with CLEAR_TOP.
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
