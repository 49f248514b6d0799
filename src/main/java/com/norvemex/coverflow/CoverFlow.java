/*
 * Reads cover size and reflection settings once from the layout's CoverFlow attributes and hands
 * them to a supported adapter in setAdapter, before the Gallery builds any view. While drawing,
 * the Gallery asks getChildStaticTransformation for each child. That method measures the child's
 * distance from the centre of the padded area and turns it into a rotation, a depth and a
 * perspective matrix. The centred cover keeps an identity matrix.
 */
package com.norvemex.coverflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.norvemex.clock.R;

/**
 * A Gallery of covers. It sizes its adapter's covers from the layout's CoverFlow attributes and
 * draws them as a cover flow: the centred cover faces the viewer, the others turn away and go
 * back the farther they are from the centre.
 */
public class CoverFlow extends Gallery {
    /** Turn, in degrees, of a cover a whole cover's width or more from the centre. */
    private static final float MAX_ROTATION = 50;
    /** How far such a cover goes back. */
    private static final float MAX_DEPTH = 120;
    /** How far the viewer is from the covers. */
    private static final float VIEW_DISTANCE = 576;

    /**
     * Layout dimensions are already in pixels; a missing attribute gives 0.
     */
    private final float imageWidth;
    private final float imageHeight;
    /**
     * When this is false, ReflectingImageAdapter gets a gap and ratio of 0, so its createBitmap
     * returns the original bitmap unchanged.
     */
    private final boolean withReflection;
    private final float reflectionGap;
    private final float imageReflectionRatio;

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoverFlow);
        imageWidth = a.getDimension(R.styleable.CoverFlow_imageWidth, 0);
        imageHeight = a.getDimension(R.styleable.CoverFlow_imageHeight, 0);
        withReflection = a.getBoolean(R.styleable.CoverFlow_withReflection, false);
        reflectionGap = a.getDimension(R.styleable.CoverFlow_reflectionGap, 0);
        imageReflectionRatio = a.getFloat(R.styleable.CoverFlow_imageReflectionRatio, 0);
        a.recycle();
    }

    /**
     * Sizes are pushed before super.setAdapter so the Gallery's first getView already sees them. A
     * ReflectingImageAdapter is also an AbstractCoverFlowImageAdapter, so both branches run for
     * it; only the outer adapter's size is set, and the wrapped one is used just for its bitmaps.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (adapter instanceof AbstractCoverFlowImageAdapter) {
            ((AbstractCoverFlowImageAdapter) adapter).setWidth(imageWidth);
            ((AbstractCoverFlowImageAdapter) adapter).setHeight(imageHeight);
        }
        if (adapter instanceof ReflectingImageAdapter) {
            ReflectingImageAdapter reflectingAdapter = (ReflectingImageAdapter) adapter;
            reflectingAdapter.setReflectionGap(withReflection ? reflectionGap : 0);
            reflectingAdapter.setImageReflectionRatio(withReflection ? imageReflectionRatio : 0);
        }
        super.setAdapter(adapter);
    }

    /**
     * Gives every child a matrix and returns true, so the transformation is always applied; for
     * the centred child it stays the cleared identity.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        int centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        // Horizontal distance from the child's centre to the content centre; it is negative left
        // of the centre.
        int offset = child.getLeft() + child.getWidth() / 2 - centre;
        // A zero offset keeps the identity matrix. The width check avoids dividing by zero before
        // layout.
        if (offset != 0 && child.getWidth() > 0) {
            // For a 300-pixel cover at offset 150, turn is 0.5, giving 25 degrees and a w of 1 +
            // 0.5·120/576 ≈ 1.10. At offset 600, turn is capped at 1, giving 50 degrees.
            float turn = Math.min(1f, Math.abs(offset) / (float) child.getWidth());
            double angle = Math.toRadians(Math.signum(offset) * turn * MAX_ROTATION);
            // turned about its vertical axis, pushed back, and seen in perspective
            Matrix matrix = t.getMatrix();
            // The matrix is row-major. x is scaled by cos(angle), and the bottom row makes w grow
            // with sin(angle)·x. Dividing by w shrinks the far edge more than the near one, and
            // the depth term shrinks the whole cover.
            matrix.setValues(new float[] {
                    (float) Math.cos(angle), 0, 0,
                    0, 1, 0,
                    (float) Math.sin(angle) / VIEW_DISTANCE, 0, 1 + turn * MAX_DEPTH / VIEW_DISTANCE});
            // about the cover's own centre
            matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
            // Together with the preTranslate, this makes the matrix act on coordinates relative to
            // the cover's centre, so the centre stays in place. Without them, the cover would
            // pivot about its top-left corner.
            matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        }
        return true;
    }
}
