/*
 * Sets the device wallpaper to the picture for the current hour and then tries to download a fresh
 * picture for that hour. Each delivered intent runs onHandleIntent on the IntentService worker
 * thread. It picks the sdcard file named after the hour once enough files exist, otherwise a
 * bundled drawable, and applies it through WallpaperManager. mayUpdateImage then asks the server
 * for a JSON record for the hour, downloads the large image it names into the same hour's file,
 * and caches the JSON in the to_show preferences. That cache is what stops repeated downloads:
 * onHandleIntent clears the hour's entry when it shows the file, and mayUpdateImage skips any hour
 * that still has one.
 */
package com.norvemex.clock;

import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.norvemex.coverflow.ResourceImageAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Change wallpaper
 * 
 */
public class ChangeWallpaperService extends IntentService {

    /**
     * Log tag used by mayUpdateImage and getMac; the wallpaper steps log under ClockConstant.LOG
     * instead.
     */
    static final String LOGNAME = ChangeWallpaperService.class.getSimpleName();


    public ChangeWallpaperService() {
        // IntentService uses this string as the name of its worker thread.
        super("ChangeWallpaperService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Called on the worker thread once per delivered intent, so blocking network and file work
        // here does not stall the UI.
        Time t = new Time();
        t.setToNow();

        // The hour is zero-padded to two digits: at 7 a.m. this is WallpaperPath + "07_00.jpg",
        // which is the same name mayUpdateImage writes and Clock.timeToShow parses.
        String fileName = ClockConstant.WallpaperPath
                + String.format("%1$02d", t.hour) + "_00.jpg";
        Log.i(ClockConstant.LOG, "File name:" + fileName);
        File imageFile = new File(fileName);

        Bitmap myBitmap;
        // 如果文件存在，且已达到最少数目，则显示
        if (imageFile.exists() && enoughPicGot()) {
            // use image here
            myBitmap = BitmapFactory.decodeFile(fileName);

            // 更新 to_show 缓存
            SharedPreferences toShowPre = this.getSharedPreferences(ClockConstant.PreName_ToShow,
                    Context.MODE_PRIVATE);
            // Dropping the hour's cached JSON means the mayUpdateImage call below no longer skips
            // this hour, so the file just shown is downloaded again and replaced for the next time
            // this hour comes round.
            toShowPre.edit().remove(String.format("%1$02d", t.hour)).commit();
        } else {
            // DEFAULT_RESOURCE_LIST is indexed by the hour of day, 0 to 23.
            myBitmap = ((BitmapDrawable) getResources().getDrawable(
                    ResourceImageAdapter.DEFAULT_RESOURCE_LIST[t.hour])).getBitmap();
        }
        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(this);
        try {
            Log.i(ClockConstant.LOG, "to set image");
            // A failure to set the wallpaper is only printed; the download below still runs.
            wallpaperManager.setBitmap(myBitmap);
            Log.i(ClockConstant.LOG, "image set");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 换壁纸完成，可以接着抓好图了
        try {
            // Runs after the wallpaper is set. Any exception from the network, the file write or
            // the JSON is printed here and never ends the service.
            mayUpdateImage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 尝试拉取美图，更新到sdcard
     * 
     * @param context
     * @throws IOException
     * @throws ClientProtocolException
     */
    private void mayUpdateImage(Context context) throws ClientProtocolException, IOException {
        if (!userSettingPassed()) {
            // 没有达到用户设定，返回
            return;
        }

        Time t = new Time();
        t.setToNow();
        String hour = String.format("%1$02d", t.hour);

        String device_id = getDeviceId(context);

        SharedPreferences toShowPre = context.getSharedPreferences(ClockConstant.PreName_ToShow,
                Context.MODE_PRIVATE);
        // The presence of the hour key, not its value, marks the hour's image as already fetched
        // and not yet shown.
        if (toShowPre.contains(hour)) {
            // 这个图已经取好了，返回
            return;
        }

        // For hour 7 the query is "?time=07:00&id=" followed by the device id.
        String urlString = ClockConstant.Rec_beauty_json + "?time=" + hour + ":00" + "&id="
                + device_id;
        Log.d(LOGNAME, urlString);

        HttpGet httpGet = new HttpGet(urlString);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = httpClient.execute(httpGet);

        if (null == httpResponse) {
            // 获取json失败，返回
            return;
        }

        int statusCode = httpResponse.getStatusLine().getStatusCode();
        // Any status other than 200 leaves both the file and the cache untouched, so the next run
        // for this hour tries again.
        if (statusCode == HttpStatus.SC_OK) {
            String resp = EntityUtils.toString(httpResponse.getEntity());

            try {
                JSONObject root = new JSONObject(resp);
                // The image URL is read from the "l_url" field of the "beauty" object in the
                // response.
                JSONObject beautyInfo = root.optJSONObject("beauty");

                String url = beautyInfo.optString(ClockConstant.AtomKey_LargeImgUrl);

                HttpGet imageGet = new HttpGet(url);
                httpResponse = new DefaultHttpClient().execute(imageGet);

                boolean validImg = true;
                if (null == httpResponse) {
                    // 获取图片失败
                    validImg = false;
                } else {
                    statusCode = httpResponse.getStatusLine().getStatusCode();
                    if (statusCode != HttpStatus.SC_OK) {
                        validImg = false;
                    }
                }

                if (validImg) {
                    // 下载完成，然后写入sdcard
                    InputStream inputStream = httpResponse.getEntity().getContent();
                    // 将文件里的数据读取到内存中
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    // The whole image is collected in memory before the file is opened, so a read
                    // failure leaves the previous file for this hour in place.
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    byte[] data = outStream.toByteArray();
                    inputStream.close();
                    outStream.close();

                    // 将读取到内存的输入流，写入到文件
                    File imageFile = new File(ClockConstant.WallpaperPath + hour + "_00.jpg");
                    FileOutputStream outputStream = new FileOutputStream(imageFile);
                    outputStream.write(data);
                    outputStream.close();

                    // 缓存当前图片信息，节约请求
                    toShowPre.edit().putString(hour, resp).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取设备id
     * 
     * @return 设备id
     */
    private String getDeviceId(Context context) {
        // Uses the TelephonyManager device id and falls back to the Wi-Fi MAC address when that is
        // null or empty. The result may still be null, and it is then appended to the URL as the
        // text "null".
        String deviceId = null;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            deviceId = tm.getDeviceId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getMac(context);
        }

        return deviceId;

    }

    /**
     * 获取设备mac地址
     * 
     * @param context
     * @return mac地址
     */
    private static String getMac(Context context) {
        // Any exception, for example a missing permission or a null WifiManager, is logged and
        // yields null.
        String result = null;
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            result = wifiInfo.getMacAddress();
        } catch (Exception e) {
            Log.i(LOGNAME,
                    "Could not read MAC, forget to include ACCESS_WIFI_STATE permission?", e);
        }
        return result;
    }

    /**
     * TODO 判断用户设定是否达到
     * 
     * @return true 达到，否则false
     */
    private boolean userSettingPassed() {
        return true;
    }

    /**
     * 检测图片是否有足够多的数量
     * 
     * @return
     */
    public static boolean enoughPicGot() {
        // Shared with Clock, which uses the same check to decide between sdcard files and bundled
        // drawables.
        File directory = new File(ClockConstant.WallpaperPath);
        if (directory.exists()) {
            // Every directory entry counts, including files that do not follow the hour naming, so
            // 20 entries of any kind pass the check.
            int num = directory.list().length;
            if (num >= 20) {
                return true;
            }
        }
        return false;
    }

}
