/*
 * Runs ChangeWallpaperService against a local WallpaperSite serving target/site, on a device clock
 * set to 05:30, so the service works on hour "05". setUp fixes the site's port once per JVM and
 * starts the site; tearDown stops it, empties the site folder and clears the device storage. Each
 * test fills the site and the "05" cache, calls onHandleIntent directly, and then checks three
 * things: the wallpaper, the picture saved at PICTURE, and the cached JSON.
 */
package com.norvemex.clock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import example.wallpaper.WallpaperSite;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChangeWallpaperServiceTest {
    /**
     * Folder the site serves from; tests copy pictures into it, and tearDown empties it.
     */
    private static final File SITE_PICTURES = new File("target/site");
    /**
     * Where the service is expected to save hour 05's downloaded picture.
     */
    private static final File PICTURE = new File(TestDevice.PICTURES, "05_00.jpg");

    private HttpServer site;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // The port is picked only once per JVM, so later tests, and the URLs asserted from
        // ClockConstant.BaseUrl, keep the same one. The socket is closed so the site can bind the
        // port.
        if (System.getProperty("clock.baseUrl") == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty("clock.baseUrl", "http://127.0.0.1:" + free.getLocalPort() + "/");
            }
        }
        SITE_PICTURES.mkdirs();
        site = WallpaperSite.start(URI.create(ClockConstant.BaseUrl).getPort(), SITE_PICTURES);
        TestDevice.start(5);
        // Re-created because TestDevice.start removes everything under the app's storage folder.
        TestDevice.PICTURES.mkdirs();
    }

    @After
    public void tearDown() {
        site.stop(0);
        for (File file : SITE_PICTURES.listFiles()) {
            file.delete();
        }
        TestDevice.stop();
    }

    /**
     * A freshly created service; tests call onHandleIntent on it directly, so the work finishes
     * before the asserts.
     */
    private ChangeWallpaperService service() {
        return Robolectric.buildIntentService(ChangeWallpaperService.class).create().get();
    }

    private Bitmap wallpaper() {
        // The bitmap Robolectric's WallpaperManager shadow last received for the system wallpaper.
        return shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /**
     * Cache keyed by two-digit hour; the tests read "05" as the JSON answer kept for that hour.
     */
    private SharedPreferences toShow() {
        return context.getSharedPreferences(ClockConstant.PreName_ToShow, Context.MODE_PRIVATE);
    }

    /**
     * The file name decides which hour the site offers; d_04_00.png leaves 05:00 without a
     * picture.
     */
    private static void sitePicture(String name) throws IOException {
        Files.copy(new File("src/main/res/drawable/d_05_00.png").toPath(),
                new File(SITE_PICTURES, name).toPath());
    }

    /**
     * With no downloads yet, the hourly alarm starts the service. The service sets the built-in
     * resource for 05, saves the site's picture byte for byte, and caches the answer with the
     * picture's URL.
     */
    @Test
    public void theAlarmSetsTheBuiltInPictureOfTheHourAndFetchesTheNext() throws Exception {
        sitePicture("d_05_00.png");
        Clock clock = ClockTest.launch();
        ShadowAlarmManager alarms = ClockTest.alarms(clock);
        alarms.fireAlarm(ClockTest.hourlyAlarm(clock));
        Intent started = shadowOf(clock.getApplication()).getNextStartedService();
        assertEquals(ChangeWallpaperService.class.getName(), started.getComponent().getClassName());

        // Firing the alarm only records the service start, so the recorded intent is handled here
        // by hand.
        Robolectric.buildIntentService(ChangeWallpaperService.class, started).create().get()
                .onHandleIntent(started);
        assertEquals(R.drawable.d_05_00, shadowOf(wallpaper()).getCreatedFromResId());

        assertArrayEquals(Files.readAllBytes(new File(SITE_PICTURES, "d_05_00.png").toPath()),
                Files.readAllBytes(PICTURE.toPath()));
        JSONObject cached = new JSONObject(toShow().getString("05", null));
        assertEquals(ClockConstant.BaseUrl + "pictures/d_05_00.png",
                cached.getJSONObject("beauty").getString(ClockConstant.AtomKey_LargeImgUrl));
    }

    @Test
    public void theDownloadedPictureIsSetOnceThereAreTwenty() throws Exception {
        // One download and a cached hour: below twenty pictures, the built-in picture is still
        // used.
        TestDevice.download(5);
        toShow().edit().putString("05", "{}").commit();
        // under twenty: still the built-in one, and the hour stays cached
        service().onHandleIntent(new Intent());
        assertEquals(R.drawable.d_05_00, shadowOf(wallpaper()).getCreatedFromResId());
        assertTrue(toShow().contains("05"));

        // Nineteen more hours, skipping the existing 05, make twenty.
        TestDevice.download(0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19);
        service().onHandleIntent(new Intent());
        assertEquals(PICTURE.getPath(), shadowOf(wallpaper()).getCreatedFromPath());
        // Once the downloaded picture is set, hour 05 is dropped from the cache.
        assertFalse(toShow().contains("05"));
    }

    @Test
    public void aCachedHourIsNotFetchedAgain() throws Exception {
        sitePicture("d_05_00.png");
        // With "05" already cached, the service neither downloads nor rewrites the entry, even
        // though the site has a picture.
        toShow().edit().putString("05", "{}").commit();
        service().onHandleIntent(new Intent());
        assertFalse(PICTURE.exists());
        assertEquals("{}", toShow().getString("05", null));
    }

    @Test
    public void nothingIsWrittenWhenTheSiteHasNoPictureOrAnswersBadJson() throws Exception {
        sitePicture("d_04_00.png");
        service().onHandleIntent(new Intent());
        assertFalse(PICTURE.exists());
        assertFalse(toShow().contains("05"));

        // the same request answered with what is not JSON
        site.stop(0);
        // Replaces the site with a bare server on the same port, which answers rec_json with plain
        // text.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1",
                URI.create(ClockConstant.BaseUrl).getPort()), 0);
        // An array lets the handler lambda record the query it received.
        final String[] asked = new String[1];
        site.createContext("/beauties/rec_json", exchange -> {
            asked[0] = exchange.getRequestURI().getQuery();
            byte[] body = "not json".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        // A fixed device id makes the asserted query predictable: it must carry the hour and this
        // id.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("355000000000001");
        service().onHandleIntent(new Intent());
        assertEquals("time=05:00&id=355000000000001", asked[0]);
        assertFalse(PICTURE.exists());
        assertFalse(toShow().contains("05"));
    }
}
