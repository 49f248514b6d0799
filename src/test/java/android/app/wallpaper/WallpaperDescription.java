package android.app.wallpaper;

/**
 * Empty stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names;
 * android-all 15 lacks it, and without it that shadow, and so WallpaperManager, fails to load.
 */
public class WallpaperDescription {
}
