/*
 * Supplies cover-flow bitmaps from picture file paths when ChangeWallpaperService reports enough
 * pictures, and otherwise from built-in drawables. setResources replaces the shared path list,
 * clears the bitmap cache and notifies listeners. getCount and createBitmap each check
 * enoughPicGot again to choose their source. Decoded bitmaps are cached per position through weak
 * references.
 */
package com.norvemex.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.norvemex.clock.ChangeWallpaperService;
import com.norvemex.clock.R;
import com.norvemex.clock.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceImageAdapter extends AbstractCoverFlowImageAdapter {
    private static final String TAG = ResourceImageAdapter.class
            .getSimpleName();

    /**
     * Static, so every adapter instance shares one list; setResources adds only non-null paths to
     * it.
     */
    public static final List<String> IMAGE_PATHS_IN_SDCARD = new ArrayList<String>();
    /**
     * The fallback pictures. Because getCount is at most 24 (hour 23 + 1), fallback positions stay
     * inside these 24 entries.
     */
    public static final int[] DEFAULT_RESOURCE_LIST = {R.drawable.d_00_00,
        R.drawable.d_01_00, R.drawable.d_02_00, R.drawable.d_03_00,
        R.drawable.d_04_00, R.drawable.d_05_00, R.drawable.d_06_00,
        R.drawable.d_07_00, R.drawable.d_08_00, R.drawable.d_09_00,
        R.drawable.d_10_00, R.drawable.d_11_00, R.drawable.d_12_00,
        R.drawable.d_13_00, R.drawable.d_14_00, R.drawable.d_15_00,
        R.drawable.d_16_00, R.drawable.d_17_00, R.drawable.d_18_00,
        R.drawable.d_19_00, R.drawable.d_20_00, R.drawable.d_21_00,
        R.drawable.d_22_00, R.drawable.d_23_00};

    /**
     * A reference cleared by the garbage collector counts as a cache miss, and the bitmap is
     * decoded again.
     */
    private final Map<Integer, WeakReference<Bitmap>> bitmapMap = new HashMap<Integer, WeakReference<Bitmap>>();
    private final Context context;

    public ResourceImageAdapter(Context context, String[] imagePaths) {
        this.context = context;
        setResources(imagePaths);
    }

    synchronized public final void setResources(String[] imagePaths) {
        // With no paths or too few pictures, the list and cache stay as they are and no change is
        // notified.
        if (imagePaths == null || !ChangeWallpaperService.enoughPicGot()) {
            return;
        }

        IMAGE_PATHS_IN_SDCARD.clear();
        // Cached bitmaps belong to the previous paths or to the built-in pictures.
        bitmapMap.clear();
        for (String imagePath : imagePaths) {
            if (imagePath != null) {
                IMAGE_PATHS_IN_SDCARD.add(imagePath);
            }
        }
        notifyDataSetChanged();
    }

    // Without enough downloaded pictures, show the built-in ones up to the current hour
    @Override
    synchronized public int getCount() {
        // At 14:30 without enough pictures, this returns 15, so positions 0 to 14 are shown.
        return ChangeWallpaperService.enoughPicGot() ? IMAGE_PATHS_IN_SDCARD
                .size() : (Util.getCurrentHour() + 1);
    }

    @Override
    protected Bitmap createBitmap(int position) {
        Log.v(TAG, "creating item " + position);
        final Bitmap bitmap;
        final Bitmap cached = bitmapMap.get(position) != null ? bitmapMap.get(position).get()
                : null;
        if (cached != null) {
            bitmap = cached;
        } else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 3 decodes a third of the width and height, about a ninth of the
            // pixels.
            options.inSampleSize = 3;
            if (IMAGE_PATHS_IN_SDCARD != null
                    && ChangeWallpaperService.enoughPicGot()) {
                bitmap = BitmapFactory.decodeFile(IMAGE_PATHS_IN_SDCARD
                        .get(position), options);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        DEFAULT_RESOURCE_LIST[position], options);
            }
            // A null decode result is stored too, and it is decoded again on the next request.
            bitmapMap.put(position, new WeakReference<Bitmap>(bitmap));
        }

        return bitmap;
    }
}
