/*
 * Shared constants for the activity and the wallpaper service: sdcard folders, preference file and
 * key names, the alarm request code, and the server URLs and JSON keys used for downloads.
 */
package com.norvemex.clock;

public class ClockConstant {

    /** 生成的壁纸保存在sdcard中的哪个path下 */
    public static final String PathInSDCard = "/sdcard/beautyclock/";

    /** 扣壁纸时走的pendingIntent的requestCode */
    public static final int ChangeWallpaperServiceRequestCode = 132;

    /** 保存到偏好中的文件名 */
    public static final String PreName_Trivial = "NorveMex_trivial";

    /** 保存到偏好中的文件名，用到美图的时候，先存到这个偏好，ChangeWallpaperService里面会看有没有图可以用，然后更新存到sdcard */
    public static final String PreName_ToShow = "NorveMex_to_show";

    /** 隐藏的壁纸保存路径——wallpaper */
    public static final String WallpaperPath = PathInSDCard + ".beautyclock/";

    /** 首次运行用 */
    public static final String firstTime = "first_time";

    /** LOG标记用 */
    public static final String LOG = "clock";

    /** 美图站点 (system property clock.baseUrl points it elsewhere) */
    public static final String BaseUrl = System.getProperty("clock.baseUrl",
            "http://api.wallpaper.example/");

    /** 美图Activity url */
    public static final String Rec_beauty = BaseUrl + "beauties/rec";

    /** 美图atom */
    public static final String Rec_beauty_json = Rec_beauty + "_json";

    /*------------json------------*/
    public static final String AtomKey_ID = "id";

    /**
     * Read from the "beauty" object in the hourly JSON response to get the URL of the image to
     * download.
     */
    public static final String AtomKey_LargeImgUrl = "l_url";

}
