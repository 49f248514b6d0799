/*
 * Main screen: a cover-flow strip of hourly pictures with a full-screen preview, a clock label and
 * an options menu. onCreate builds the views, creates the wallpaper folders on the sdcard, shows a
 * one-time intro and fills the cover flow from files whose hour has already passed. It also
 * schedules an hourly RTC_WAKEUP alarm that starts ChangeWallpaperService. The same PendingIntent
 * is kept in a field so that the Stop menu item can cancel that alarm. Selecting a cover updates
 * the time label, and clicking one zooms it full screen with the cover flow disabled until the
 * exit animation ends.
 */
package com.norvemex.clock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.norvemex.coverflow.CoverFlow;
import com.norvemex.coverflow.ReflectingImageAdapter;
import com.norvemex.coverflow.ResourceImageAdapter;
import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;
import com.xjjz.Ij;

import java.io.File;
import java.sql.Time;
import java.util.Arrays;
import java.util.Comparator;

public class Clock extends Activity {
    private CoverFlow coverFlow;

    private ImageView mImageView;
    private ViewGroup mContainer;
    private TextSwitcher timeSwitcher;

    AlarmManager alarmManager;
    /**
     * Built in onCreate for ChangeWallpaperService with
     * ClockConstant.ChangeWallpaperServiceRequestCode. The alarm is set with this object and the
     * Stop item cancels with it, so both must refer to the same intent.
     */
    PendingIntent pendingIntent;

    /**
     * Filled by getBeautyPaths; indexed by cover-flow position when a clicked item is shown full
     * screen.
     */
    String[] imagePath;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The analytics update and error hooks are set up before the window features, since
        // requestWindowFeature must come before setContentView.
        Ij.a(this);
        // 设置错误报告上传
        MobclickAgent.onError(this);

        // 应用自动更新
        MobclickAgent.update(this);
        MobclickAgent.setUpdateOnlyWifi(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main);

        // just a quickee to set the pendingIntent for the alarm manager
        pendingIntent = PendingIntent.getService(this,
                ClockConstant.ChangeWallpaperServiceRequestCode, new Intent(this,
                        ChangeWallpaperService.class), 0);

        coverFlow = (CoverFlow) findViewById(R.id.coverflowReflect);

        mImageView = (ImageView) findViewById(R.id.picture);
        mContainer = (ViewGroup) findViewById(R.id.container);
        timeSwitcher = (TextSwitcher) findViewById(R.id.timeSwitcher);

        // Set the ViewFactory of the TextSwitcher that will create TextView
        // objects when asked
        timeSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            // Builds each TextView the TextSwitcher alternates between when its text changes.
            public View makeView() {
                TextView t = new TextView(Clock.this);
                t.setTextSize(36);
                return t;
            }
        });

        mImageView.setClickable(true);
        mImageView.setFocusable(true);
        // Clicking the full-screen picture plays the exit animation; the view is only hidden once
        // that animation finishes.
        mImageView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Animation exit_full_screen = AnimationUtils.loadAnimation(
                        Clock.this, R.anim.exit_full_screen);
                exit_full_screen
                        .setAnimationListener(new Animation.AnimationListener() {

                            public void onAnimationStart(Animation animation) {
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                mImageView.setVisibility(View.INVISIBLE);

                                // 动画结束后让coverFlow等事件继续响应
                                coverFlow.setEnabled(true);
                            }
                        });
                mImageView.startAnimation(exit_full_screen);
            }
        });

        // Keeps the container's drawing cache during animations, which the full-screen zoom uses.
        mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        // Must run before setupCoverFlow, because getBeautyPaths lists WallpaperPath.
        setUpPathInSDCard();

        // 第一次运行给一个小解释
        showFirstTimeIntro();

        // Note that the alarm scheduled below uses alarmManager, which is assigned after this
        // call.
        setupCoverFlow(coverFlow);

        // just a quickee to set the alarmmanager, it should be done when
        // the alarm is needed to execute
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // this is a quickee to determine whether the service is runnning or not
        if (!isMyServiceRunning()) {
            // A new alarm is scheduled only when the service is not currently running. With the
            // same PendingIntent, setRepeating replaces any alarm already set for it rather than
            // adding a second one.
            new Thread() {
                public void run() {
                    Time now = new Time(System.currentTimeMillis());
                    Log.i(ClockConstant.LOG, "original java.sql.Time:" + now.getTime());
                    // Zeroing minutes and seconds moves the start to the top of the current hour:
                    // at 14:37 the first trigger is 14:00. That time is already past, so the alarm
                    // fires right away and then every INTERVAL_HOUR.
                    now.setMinutes(0);
                    now.setSeconds(0);

                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                            now.getTime(), AlarmManager.INTERVAL_HOUR, pendingIntent);
                }
            }.start();
        }

        // UMeng反馈，有新回复时以对话框提示
        UMFeedbackService.enableNewReplyNotification(this,
                NotificationType.AlertDialog);

    }

    /**
     * 创建和设置CoverFlow的ImageAdapter
     * 
     * @param mCoverFlow
     */
    private void setupCoverFlow(CoverFlow mCoverFlow) {
        // Wraps the sdcard paths in a ResourceImageAdapter, adds reflections through
        // ReflectingImageAdapter, and hooks up the click and selection handlers.
        BaseAdapter coverImageAdapter = new ReflectingImageAdapter(
                new ResourceImageAdapter(this, getBeautyPaths()));

        mCoverFlow.setAdapter(coverImageAdapter);
        // 初始化位置在最后个位置
        mCoverFlow.setSelection(mCoverFlow.getCount() - 1, true);

        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Uses the same file-count test as the service. With enough files the clicked
                // position indexes the sorted sdcard paths; otherwise it indexes the bundled
                // drawables by hour.
                if (ChangeWallpaperService.enoughPicGot()) {
                    mImageView.setImageBitmap(BitmapFactory
                            .decodeFile(imagePath[position]));
                } else {
                    mImageView
                            .setImageResource(ResourceImageAdapter.DEFAULT_RESOURCE_LIST[position]);
                }

                Animation full_screen = AnimationUtils.loadAnimation(
                        Clock.this, R.anim.full_screen);
                mImageView.setVisibility(View.VISIBLE);
                mImageView.startAnimation(full_screen);

                // 禁用coverFlow等事件，动画结束后再继续
                coverFlow.setEnabled(false);
            }
        });

        coverFlow
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                        String timeToShow;
                        // With no sdcard paths, the position is taken as the hour: position 5
                        // shows "05:00".
                        if (ResourceImageAdapter.IMAGE_PATHS_IN_SDCARD.size() == 0) {
                            timeToShow = String.format("%1$02d", position)
                                    + ":00";
                        } else {
                            // Takes the two characters after the last slash:
                            // ".../.beautyclock/07_00.jpg" yields "07:00".
                            int index = ResourceImageAdapter.IMAGE_PATHS_IN_SDCARD.get(position)
                                    .lastIndexOf("/");
                            timeToShow = ResourceImageAdapter.IMAGE_PATHS_IN_SDCARD.get(position)
                                    .substring(index + 1, index + 3)
                                    + ":00";
                        }
                        timeSwitcher.setText(timeToShow);
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                        // Don't care
                    }
                });
    }

    /**
     * 查找sdcard中已有图片的路径，存入imagePath
     * 
     * @return
     */
    private String[] getBeautyPaths() {
        // Holds at most 24 paths, one per hour name; unused slots stay null.
        String[] beautyList = new String[24];
        int resultTotal = 0;

        File directory = new File(ClockConstant.WallpaperPath);
        String[] fileNames = directory.list();

        // Returns null when the folder is missing or empty, and imagePath keeps its earlier value.
        if (null == fileNames || fileNames.length == 0) {
            return null;
        }

        // Gives plain string order, matching compareTo's sign. Because names begin with a
        // two-digit hour, this is also hour order, so "09_00.jpg" sorts before "14_00.jpg".
        Arrays.sort(fileNames, new Comparator<String>() {
            public int compare(String str1, String str2) {
                // 文件名以两位小时开头，按名字排即按小时排；其它文件（如缓存标记）也可比较
                if (str1.compareTo(str2) > 0) {
                    Log.d(ClockConstant.LOG, "str1:" + str1 + " str2:" + str2);
                    return 1;
                } else {
                    return str1.equals(str2) ? 0 : -1;
                }
            }
        });

        for (int i = 0; i < fileNames.length; i++) {
            File tmpfile = new File(ClockConstant.WallpaperPath + fileNames[i]);

            // Subdirectories are skipped, and timeToShow drops names without a leading hour and
            // hours later than now.
            if (tmpfile.isDirectory() != true) {
                // 筛掉可能的缓存标记文件和比当前时间大的文件
                if (timeToShow(tmpfile.getName())) {
                    beautyList[resultTotal] = tmpfile.getAbsolutePath();
                    resultTotal++;
                }
            }

        }
        // imagePath and the adapter share this array, so a clicked position maps to the same file
        // the cover shows.
        imagePath = beautyList;
        return beautyList;

    }

    /**
     * 检测文件名指定的时间是否应该显示
     * 
     * @param fileName 文件名
     * @return true 如果应该显示，否则false
     */
    private boolean timeToShow(String fileName) {
        // Parses the first two characters as the hour. A shorter name or non-digits throws, and
        // the file is treated as one not to show.
        int hour = 0;
        try {
            hour =  Integer.parseInt(fileName.substring(0, 2));
        } catch (Exception e) {
            // 不以两位小时开头的文件（如缓存标记文件）不显示
            return false;
        }

        android.text.format.Time t = new android.text.format.Time();
        t.setToNow();
        // Keeps hours up to and including now: at 14:xx, "09_00.jpg" and "14_00.jpg" pass and
        // "15_00.jpg" does not.
        return t.hour >= hour;
    }
    
    // this is a quickee to determine whether the service is runnning or not
    public boolean isMyServiceRunning() {
        // Compares class names against every running service. An IntentService only appears here
        // while it is still handling an intent.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String serviceName = ChangeWallpaperService.class.getName();
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids 2, 3 and 4 are the ones matched in onOptionsItemSelected.
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.stop);
        menu.add(Menu.NONE, 3, Menu.NONE, R.string.feedback);
        menu.add(Menu.NONE, 4, Menu.NONE, R.string.about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        // Cancelling with the stored PendingIntent removes the hourly alarm. A wallpaper change
        // that is already running still finishes.
        case 2:
            // 解除定时切换壁纸的alarm
            alarmManager.cancel(pendingIntent);
            Toast.makeText(this, R.string.alert_stop, Toast.LENGTH_LONG).show();

            MobclickAgent.onEvent(this, "OptionMenu", "Stop");

            break;
        case 3:
            UMFeedbackService.openUmengFeedbackSDK(this);

            MobclickAgent.onEvent(this, "OptionMenu", "Feedback");

            break;

        case 4:
            aboutMe();

            MobclickAgent.onEvent(this, "OptionMenu", "About");

            break;
        default:
            break;
        }

        // Every branch falls through to the superclass result, including the handled ids.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    /**
     * 在sdcard中创建保存路径
     */
    private void setUpPathInSDCard() {
        // mkdir makes only one level, so the parent folder has to exist before the hidden
        // WallpaperPath inside it is created.
        String path = ClockConstant.PathInSDCard;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }

        // 因为要保存着隐藏文件内，所以需要点……
        path = ClockConstant.WallpaperPath;
        file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * 第一次运行时显示
     */
    private void showFirstTimeIntro() {
        // 取trivial，检测是不是第一次运行
        SharedPreferences trivialPreferences = this.getSharedPreferences(
                ClockConstant.PreName_Trivial, Context.MODE_PRIVATE);
        // Only whether the key exists is checked; the stored false value is never read.
        if (!trivialPreferences.contains(ClockConstant.firstTime)) {
            // 首次运行，显示一下解释性内容
            new AlertDialog.Builder(this)
                    .setTitle(R.string.intro_title)
                    .setMessage(R.string.intro_content)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(R.string.intro_I_know_btn,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            }).show();

            // 写入trivial，标记已经运行过
            trivialPreferences.edit().putBoolean(ClockConstant.firstTime, false).commit();
        }
    }

    /**
     * 关于
     */
    private void aboutMe() {
        // LinkMovementMethod makes links in the about text clickable; tapping elsewhere on the
        // text opens the market_link string through ACTION_VIEW.
        TextView aboutText = new TextView(this);
        aboutText.setText(R.string.about_content);
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
        
        aboutText.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                MobclickAgent.onEvent(Clock.this, "SodaoClick");
                
                String url = getString(R.string.market_link);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        new AlertDialog.Builder(this)
                .setTitle(R.string.about_title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.about_I_know_btn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        }).setView(aboutText).show();
    }
}
