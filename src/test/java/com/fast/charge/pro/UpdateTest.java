/*
 * Drives the update check by clicking view g9 in a MainActivity that is launched once per test.
 * The app's HTTP traffic goes through the proxy properties to a local port, where UpdateServer
 * listens, or nothing listens to simulate the server being down. check prepares the port, the
 * server and the activity on its first call. It then waits for a snackbar or a new dialog. The
 * tests assert the failure text and its styling, the up-to-date text, and the dialog where confirm
 * opens the store page and cancel opens nothing.
 */
package com.fast.charge.pro;

import static com.fast.charge.pro.Home.launch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.fast.charge.pro.activity.MainActivity;
import com.smart.fast.charger.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import server.UpdateServer;

/** The drawer's update check against the update server stand-in, reached as the app's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Stays null when a test never starts a server.
     */
    private HttpServer server;
    /**
     * Set by the first check call and reused by later calls in the same test.
     */
    private MainActivity home;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Taps check update, the server knowing the versions given (down when null); gives the snackbar's text. */
    private TextView check(String versions) throws Exception {
        // Only the first call in a test picks the port and launches the activity. Later calls keep
        // that server, so check(null) afterwards does not take it down.
        if (home == null) {
            // Binding port 0 and closing at once gives a port that was just free. With versions
            // null, nothing listens on it afterwards.
            ServerSocket free = new ServerSocket(0);
            free.close();
            if (versions != null) {
                // UpdateServer reads the versions from a path and loads them inside start, so the
                // file can be deleted right after.
                Path file = Files.writeString(Files.createTempFile("versions", ""), versions);
                server = UpdateServer.start(free.getLocalPort(), file.toString());
                Files.delete(file);
            }
            // Both properties are set before launch so that the app's connections use this port.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + free.getLocalPort());
            home = launch().get();
        }
        // Keeping the latest dialog lets the wait tell a new dialog from one left by an earlier
        // check.
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.g9).performClick();
        // Waits up to 250 rounds of 20 ms, about five seconds. It stops early once a snackbar
        // exists or a different dialog is the latest.
        for (int i = 0; i < 250 && home.findViewById(R.id.snackbar_text) == null && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null when a dialog ended the wait or when nothing appeared in time.
        return home.findViewById(R.id.snackbar_text);
    }

    @Test
    public void serverDownShowsFailure() throws Exception {
        assertEquals("Update check failed", check(null).getText().toString());
    }

    @Test
    public void unknownPackageShowsFailureInWhiteCentredText() throws Exception {
        TextView snackbar = check("other.app=5");
        assertEquals("Update check failed", snackbar.getText().toString());
        // -1 is the int value of opaque white. Gravity and colour are compared as one string, so a
        // failure shows both.
        assertEquals(Gravity.CENTER + " -1", snackbar.getGravity() + " " + snackbar.getCurrentTextColor());
    }

    @Test
    public void sameVersionShowsUpToDate() throws Exception {
        assertEquals("You have the latest version", check("com.smart.fast.charger=1").getText().toString());
    }

    @Test
    public void newerVersionAsksConfirmOpensStoreCancelCloses() throws Exception {
        // A newer version opens a dialog rather than a snackbar, so check returns null.
        assertNull(check("com.smart.fast.charger=2"));
        // Confirm is clicked first, then cancel on the dialog that the check at the end of the
        // loop reopens.
        for (int button : new int[]{R.id.confirm, R.id.cancel}) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            // The intent is removed when read, so the cancel round sees only what cancel started.
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(button == R.id.confirm ? "market://details?id=com.smart.fast.charger" : null,
                    store == null ? null : store.getDataString());
            // Reopens the dialog for the next button. Null changes nothing here because the server
            // is already running.
            check(null);
        }
    }
}
