/*
 * Gives the tests a device with a clock set to a chosen hour and a storage folder that is reset
 * between tests, plus helpers that place downloaded hour pictures there. Tests call start before
 * launching the app, download to add pictures, and stop in tearDown.
 */
package com.norvemex.clock;

import android.os.SystemClock;

import com.norvemex.coverflow.ResourceImageAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

/** The device the tests run the app on: its storage under /sdcard and its clock. */
public final class TestDevice {
    static final File PICTURES = new File(ClockConstant.WallpaperPath);

    /** Gives the device an empty /sdcard and sets its clock to today at hour:30. */
    public static void start(int hour) {
        // Clearing first means each test starts with no pictures or saved data from earlier tests.
        stop();
        new File("/sdcard").mkdirs();
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, 30);
        // start(5) sets Robolectric's clock to today at 05:30.
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
        // The path list is static, so without clearing it would carry over between tests in the
        // same JVM.
        ResourceImageAdapter.IMAGE_PATHS_IN_SDCARD.clear();
    }

    /** Puts a downloaded picture, a copy of a placeholder, as HH_00.jpg for each hour. */
    public static void download(int... hours) throws IOException {
        PICTURES.mkdirs();
        for (int hour : hours) {
            // Hour 5 gives "05", copying d_05_00.png to 05_00.jpg. Files.copy throws if the target
            // exists, so each hour can be added only once per test.
            String hh = String.format("%02d", hour);
            Files.copy(new File("src/main/res/drawable/d_" + hh + "_00.png").toPath(),
                    new File(PICTURES, hh + "_00.jpg").toPath());
        }
    }

    /** Removes what the app and the tests wrote under /sdcard/beautyclock. */
    public static void stop() {
        delete(new File(ClockConstant.PathInSDCard));
    }

    private static void delete(File file) {
        // A plain file or a missing path gives null, which ends the recursion. Children go first,
        // since a directory must be empty to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
