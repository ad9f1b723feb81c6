package com.fast.charge.pro;

import static org.junit.Assert.*;

import android.app.Dialog;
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

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import common.UpdateDialog;
import server.UpdateServer;

import static com.fast.charge.pro.Home.launch;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's update check against the update server stand-in, reached as the app's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private HttpServer server;
    private MainActivity home;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Taps check update with the server knowing the versions given, or down when null. */
    private void check(String versions) throws Exception {
        if (home == null) {
            int port;
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            if (versions != null) {
                File file = File.createTempFile("versions", ".properties");
                Files.writeString(file.toPath(), versions);
                server = UpdateServer.start(port, file.getPath());
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + port);
            home = launch().get();
        }
        home.findViewById(R.id.g9).performClick();
        for (int i = 0; i < 250 && snackbar() == null && !(dialog() != null && dialog().isShowing()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private TextView snackbar() {
        return home.findViewById(R.id.snackbar_text);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void serverDownShowsFailure() throws Exception {
        check(null);
        assertEquals("Update check failed", snackbar().getText().toString());
    }

    @Test
    public void unknownPackageShowsFailureInWhiteCentredText() throws Exception {
        check("other.app=5");
        assertEquals("Update check failed", snackbar().getText().toString());
        assertEquals(Gravity.CENTER, snackbar().getGravity());
        assertEquals(-1, snackbar().getCurrentTextColor());
    }

    @Test
    public void sameVersionShowsUpToDate() throws Exception {
        check("com.smart.fast.charger=1");
        assertEquals("You have the latest version", snackbar().getText().toString());
        assertNull(dialog());
    }

    @Test
    public void newerVersionAsksAndConfirmOpensStore() throws Exception {
        check("com.smart.fast.charger=2");
        UpdateDialog dialog = (UpdateDialog) dialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.smart.fast.charger", shadowOf(home).getNextStartedActivity().getDataString());
        check(null);
        dialog().findViewById(R.id.cancel).performClick();
        assertFalse(dialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
