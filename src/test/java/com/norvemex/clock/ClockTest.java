/*
 * Tests Clock launched as the launcher does, under Robolectric. The tests cover the cover flow's
 * built-in and downloaded pictures, the hourly wallpaper alarm, the first-run intro, the hour
 * shown for a selection, the full-screen picture and the options menu. Each test first sets the
 * device hour and storage through TestDevice, and tearDown clears them. Other tests reuse launch,
 * alarms and hourlyAlarm. The SDK calls are checked through what the stub SDKs log under their
 * tags.
 */
package com.norvemex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.norvemex.coverflow.CoverFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {

    /**
     * Only clears storage; each test sets its own hour through TestDevice.start, which also
     * clears.
     */
    @After
    public void tearDown() {
        TestDevice.stop();
    }

    /**
     * setup takes the activity through create, start, resume and visible.
     */
    static Clock launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(Clock.class, intent).setup().get();
    }

    static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** The hourly alarm, which Clock schedules from a thread of its own. */
    static ShadowAlarmManager.ScheduledAlarm hourlyAlarm(Clock clock) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, because the alarm is scheduled off
        // the test thread. The result is null if nothing is scheduled by then.
        for (int i = 0; i < 100 && alarms(clock).peekNextScheduledAlarm() == null; i++) {
            Thread.sleep(50);
        }
        return alarms(clock).peekNextScheduledAlarm();
    }

    private static boolean logged(String tag, String text) {
        // Matches a substring in any message logged under the tag during this test.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * The time given to timeSwitcher. Robolectric's ViewAnimator shadow counts the shown child
     * apart from the ViewSwitcher's own next view, so the text is looked for in both children.
     */
    private static String shownTime(Clock clock) {
        TextSwitcher timeSwitcher = clock.findViewById(R.id.timeSwitcher);
        // Keeps the last child with non-empty text, so children "02:00" and "" give "02:00", and
        // no text at all gives "".
        String shown = "";
        for (int i = 0; i < timeSwitcher.getChildCount(); i++) {
            CharSequence text = ((TextView) timeSwitcher.getChildAt(i)).getText();
            shown = text.length() > 0 ? text.toString() : shown;
        }
        return shown;
    }

    @Test
    public void launchShowsTheBuiltInCoversUpToNowAndSchedulesTheHourlyWallpaper() throws Exception {
        TestDevice.start(5);
        Clock clock = launch();

        assertTrue(clock.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((clock.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(TestDevice.PICTURES.isDirectory());
        CoverFlow coverFlow = clock.findViewById(R.id.coverflowReflect);
        assertEquals(6, coverFlow.getCount());
        assertEquals(5, coverFlow.getSelectedItemPosition());

        ShadowAlarmManager.ScheduledAlarm alarm = hourlyAlarm(clock);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // One hour in milliseconds.
        assertEquals(3600L * 1000, alarm.interval);
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ChangeWallpaperService.class.getName(), service.getComponent().getClassName());

        // Launch-time calls reaching the stubbed feedback and analytics SDKs, seen through their
        // log lines.
        assertTrue(logged("UMFeedbackService", "enableNewReplyNotification: AlertDialog"));
        assertTrue(logged("MobclickAgent", "onError"));
        assertTrue(logged("MobclickAgent", "update"));
        assertTrue(logged("MobclickAgent", "onResume: " + Clock.class.getName()));
        assertTrue(logged("Ij", "a: " + Clock.class.getName()));
    }

    @Test
    public void launchShowsOnlyTheDownloadedPicturesUpToNowOnceThereAreTwenty() throws Exception {
        TestDevice.start(21);
        // 00 and 05 to 23: twenty pictures, eighteen of them up to 21:00
        TestDevice.download(0, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23);
        Clock clock = launch();

        CoverFlow coverFlow = clock.findViewById(R.id.coverflowReflect);
        // 00 plus 05 to 21 make 18 covers; the last one, index 17, is the current hour.
        assertEquals(18, coverFlow.getCount());
        assertEquals(17, coverFlow.getSelectedItemPosition());

        // the hour comes from the file name, not from the position
        coverFlow.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05:00", shownTime(clock));

        // Tapping position 1 shows the picture decoded from that file's path.
        coverFlow.performItemClick(coverFlow.getSelectedView(), 1, 1);
        ImageView picture = clock.findViewById(R.id.picture);
        assertEquals(new File(TestDevice.PICTURES, "05_00.jpg").getAbsolutePath(),
                shadowOf(((android.graphics.drawable.BitmapDrawable) picture.getDrawable())
                        .getBitmap()).getCreatedFromPath());
    }

    @Test
    public void filesOtherThanHourPicturesAreNoCovers() throws Exception {
        TestDevice.start(21);
        TestDevice.download(0, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23);
        // A non-picture file in the folder leaves the count at 18.
        assertTrue(new File(TestDevice.PICTURES, ".nomedia").createNewFile());
        Clock clock = launch();

        CoverFlow coverFlow = clock.findViewById(R.id.coverflowReflect);
        assertEquals(18, coverFlow.getCount());
    }

    @Test
    public void introIsShownOnTheFirstRunOnly() {
        TestDevice.start(5);
        launch();
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(clockString(R.string.intro_title), shadowOf(intro).getTitle().toString());
        assertEquals(clockString(R.string.intro_content), shadowOf(intro).getMessage().toString());
        assertEquals(clockString(R.string.intro_I_know_btn),
                intro.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Forgets the first dialog, so a null afterwards shows that the second launch opened none.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void selectingABuiltInCoverShowsItsHour() {
        TestDevice.start(5);
        Clock clock = launch();
        CoverFlow coverFlow = clock.findViewById(R.id.coverflowReflect);

        // With built-in covers, position equals hour.
        coverFlow.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02:00", shownTime(clock));
    }

    @Test
    public void tappingACoverShowsItFullScreenUntilThePictureIsTapped() {
        TestDevice.start(5);
        Clock clock = launch();
        CoverFlow coverFlow = clock.findViewById(R.id.coverflowReflect);
        ImageView picture = clock.findViewById(R.id.picture);
        assertEquals(View.INVISIBLE, picture.getVisibility());

        // The tap shows hour 03's drawable with an animation and disables the cover flow while it
        // is shown.
        coverFlow.performItemClick(coverFlow.getSelectedView(), 3, 3);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(R.drawable.d_03_00, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertNotNull(picture.getAnimation());
        assertFalse(coverFlow.isEnabled());

        picture.performClick();
        // One second of looper time lets the hiding finish before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, picture.getVisibility());
        assertTrue(coverFlow.isEnabled());
    }

    @Test
    public void stopCancelsTheHourlyWallpaper() throws Exception {
        TestDevice.start(5);
        Clock clock = launch();
        assertNotNull(hourlyAlarm(clock));

        // Menu item id 2; ids 3 and 4 below are feedback and about.
        shadowOf(clock).clickMenuItem(2);
        assertTrue(alarms(clock).getScheduledAlarms().isEmpty());
        assertEquals(clockString(R.string.alert_stop), ShadowToast.getTextOfLatestToast());
        assertTrue(logged("MobclickAgent", "onEvent: OptionMenu Stop"));
    }

    @Test
    public void feedbackOpensTheFeedbackScreen() {
        TestDevice.start(5);
        Clock clock = launch();

        shadowOf(clock).clickMenuItem(3);
        assertTrue(logged("UMFeedbackService", "openUmengFeedbackSDK"));
        assertTrue(logged("MobclickAgent", "onEvent: OptionMenu Feedback"));
    }

    @Test
    public void aboutShowsTheTextWhichOpensTheMarketLink() {
        TestDevice.start(5);
        Clock clock = launch();
        // Clears the intro dialog so the latest dialog is the about box.
        ShadowAlertDialog.reset();

        shadowOf(clock).clickMenuItem(4);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(clockString(R.string.about_title), shadowOf(about).getTitle().toString());
        // The about dialog's content is a TextView, and tapping it starts the market intent.
        TextView text = (TextView) shadowOf(about).getView();
        assertEquals(clockString(R.string.about_content), text.getText().toString());
        assertTrue(logged("MobclickAgent", "onEvent: OptionMenu About"));

        text.performClick();
        Intent market = shadowOf(clock).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse(clockString(R.string.market_link)), market.getData());
        assertTrue(logged("MobclickAgent", "onEvent: SodaoClick"));
    }

    private static String clockString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
