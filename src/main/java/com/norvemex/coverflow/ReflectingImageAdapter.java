/*
 * Takes the wrapped adapter's bitmap, copies its bottom rows flipped vertically, and draws them
 * below it after a transparent gap. A DST_IN gradient then fades that copy downwards. CoverFlow
 * sets the gap and ratio through the setters before use. When the ratio gives no rows, the
 * original bitmap is returned.
 */
package com.norvemex.coverflow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Wraps another cover adapter and puts below each of its bitmaps a mirrored, fading reflection of
 * its lower part.
 */
public class ReflectingImageAdapter extends AbstractCoverFlowImageAdapter {
    /**
     * Supplies both the count and the original bitmaps; its own width and height are never used
     * here.
     */
    private final AbstractCoverFlowImageAdapter linkedAdapter;
    private float reflectionGap;
    private float imageReflectionRatio;

    public ReflectingImageAdapter(AbstractCoverFlowImageAdapter linkedAdapter) {
        this.linkedAdapter = linkedAdapter;
    }

    public void setReflectionGap(float reflectionGap) {
        this.reflectionGap = reflectionGap;
    }

    public void setImageReflectionRatio(float imageReflectionRatio) {
        this.imageReflectionRatio = imageReflectionRatio;
    }

    public int getCount() {
        return linkedAdapter.getCount();
    }

    @Override
    protected Bitmap createBitmap(int position) {
        Bitmap original = linkedAdapter.createBitmap(position);
        int width = original.getWidth();
        int height = original.getHeight();
        // Height 400 with ratio 0.3 gives 120 rows; a ratio of 0 gives 0, and the original is
        // returned as is.
        int reflectionHeight = (int) (height * imageReflectionRatio);
        if (reflectionHeight <= 0) {
            return original;
        }
        // The gap is truncated; 2dip at density 1.5 gives 3, so the reflection starts at row 403.
        int top = height + (int) reflectionGap;

        Matrix mirror = new Matrix();
        mirror.preScale(1, -1);
        Bitmap reflection = Bitmap.createBitmap(original, 0, height - reflectionHeight, width,
                reflectionHeight, mirror, false);

        // For example, 403 + 120 = 523 rows. The new bitmap starts transparent, so the gap rows
        // stay clear.
        Bitmap result = Bitmap.createBitmap(width, top + reflectionHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        canvas.drawBitmap(reflection, 0, top, null);

        // fade the reflection out downwards
        Paint fade = new Paint();
        // Alpha runs from 0x70 at the reflection's top down to 0 at the bottom; under DST_IN only
        // the paint's alpha matters.
        fade.setShader(new LinearGradient(0, top, 0, result.getHeight(), 0x70ffffff, 0x00ffffff,
                Shader.TileMode.CLAMP));
        // DST_IN keeps the pixels already drawn, scaled by the paint's alpha. Because the
        // rectangle covers only the reflection, the original above it is left untouched.
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, top, width, result.getHeight(), fade);
        return result;
    }
}
