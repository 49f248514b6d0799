/*
 * Serves the built-in drawables from a loopback WallpaperSite on a port the system picks, and
 * gives the device its storage folder and the real current time. It then launches Clock and prints
 * the intro dialog's title and the cover state. Next it draws the whole window to
 * target/clock.png, fires the hourly alarm and runs the service by hand. Finally it prints the
 * wallpaper size and the saved pictures.
 */
package com.norvemex.clock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.norvemex.coverflow.CoverFlow;
import com.sun.net.httpserver.HttpServer;

import example.wallpaper.WallpaperSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Instant;

/**
 * The app's start under Robolectric, its host here (mvn -q test -Dtest=ClockLauncher). It does
 * the host's part and asserts nothing: the replacement wallpaper site on loopback, the device's
 * storage and clock, Clock launched as the launcher does, then the hourly alarm fired.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose. Serving src/main/res/drawable makes a picture available
        // for every hour.
        HttpServer site = WallpaperSite.start(0, new File("src/main/res/drawable"));
        // Set with the port the site actually got, before the app is launched or the service runs.
        System.setProperty("clock.baseUrl", "http://127.0.0.1:" + site.getAddress().getPort() + "/");
        new File("/sdcard").mkdirs();
        // Unlike TestDevice.start, which fixes the time at hour:30, this uses the moment of the
        // run, so the covers and the hour follow the real clock.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());

        Clock clock = ClockTest.launch();
        // Runs the main looper's pending work, such as showing dialogs, before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        }
        CoverFlow coverFlow = clock.findViewById(R.id.coverflowReflect);
        System.out.println("Covers: " + coverFlow.getCount() + ", selected: "
                + coverFlow.getSelectedItemPosition());

        View window = clock.getWindow().getDecorView();
        // The window size comes from the layout done by setup. The drawing gives real pixels
        // because this class runs in NATIVE graphics mode.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream("target/clock.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/clock.png");

        // Firing only records the service start; the recorded intent is then built and handled
        // directly.
        shadowOf(clock.getSystemService(android.app.AlarmManager.class))
                .fireAlarm(ClockTest.hourlyAlarm(clock));
        Intent started = shadowOf(clock.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(ChangeWallpaperService.class, started).create().get()
                .onHandleIntent(started);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(clock))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        System.out.println("Wallpaper: " + wallpaper.getWidth() + "x" + wallpaper.getHeight());
        for (File picture : new File(ClockConstant.WallpaperPath).listFiles()) {
            System.out.println("Saved: " + picture + " (" + picture.length() + " bytes)");
        }
        site.stop(0);
    }
}
