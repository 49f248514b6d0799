/*
 * Launches Clock with native graphics and checks three things on the cover flow its layout builds.
 * The selected cover has the layout's size in pixels, its bitmap carries a reflection of the
 * expected height, and only the centred child is untransformed. A second test, in legacy graphics
 * mode, checks that ResourceImageAdapter serves downloaded files once setResources is given their
 * paths.
 */
package com.norvemex.coverflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.norvemex.clock.Clock;
import com.norvemex.clock.ClockConstant;
import com.norvemex.clock.R;
import com.norvemex.clock.TestDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The cover flow as Clock's layout builds it, with the real graphics for the turned covers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverFlowTest {

    @After
    public void tearDown() {
        TestDevice.stop();
    }

    @Test
    public void coversAreSizedReflectedAndTurnedAwayFromTheCentre() {
        TestDevice.start(5);
        Clock clock = Robolectric.buildActivity(Clock.class, new Intent(Intent.ACTION_MAIN))
                .setup().get();
        CoverFlow coverFlow = clock.findViewById(R.id.coverflowReflect);
        float density = clock.getResources().getDisplayMetrics().density;

        // main.xml: imageWidth 150dip, imageHeight 260dip
        ImageView cover = (ImageView) coverFlow.getSelectedView();
        // Expected sizes are dip times the screen density, in pixels.
        assertEquals(Math.round(150 * density), cover.getLayoutParams().width);
        assertEquals(Math.round(260 * density), cover.getLayoutParams().height);

        // main.xml: reflectionGap 2dip, imageReflectionRatio 0.3
        Bitmap original = new ResourceImageAdapter(clock, null).createBitmap(0);
        Bitmap reflected = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        assertEquals(original.getWidth(), reflected.getWidth());
        // The sum mirrors ReflectingImageAdapter's truncations: a 400-pixel picture at density 1.5
        // gives 400 + 3 + 120 = 523.
        assertEquals(original.getHeight() + (int) (2 * density) + (int) (original.getHeight() * 0.3f),
                reflected.getHeight());

        assertTrue(coverFlow.getChildCount() > 1);
        for (int i = 0; i < coverFlow.getChildCount(); i++) {
            View child = coverFlow.getChildAt(i);
            Transformation t = new Transformation();
            assertTrue(coverFlow.getChildStaticTransformation(child, t));
            // Only the centred, selected cover keeps an identity matrix; every other child is
            // turned.
            assertEquals(child == cover, t.getMatrix().isIdentity());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void newPicturesReplaceTheCoversShownBefore() throws Exception {
        TestDevice.start(5);
        ResourceImageAdapter adapter = new ResourceImageAdapter(RuntimeEnvironment.getApplication(), null);
        Bitmap builtIn = adapter.createBitmap(0);

        TestDevice.download(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19);
        String picture = ClockConstant.WallpaperPath + "05_00.jpg";
        adapter.setResources(new String[] {picture});

        // The bitmap made before the downloads came from a resource, not a file.
        assertNull(shadowOf(builtIn).getCreatedFromPath());
        assertEquals(picture, shadowOf(adapter.createBitmap(0)).getCreatedFromPath());
    }
}
