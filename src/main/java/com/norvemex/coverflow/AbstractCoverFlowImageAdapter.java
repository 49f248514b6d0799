/*
 * Adapts covers for a Gallery: subclasses make a bitmap per position, and getView puts it in a
 * reused or new ImageView sized by setWidth and setHeight. Those setters must run before the first
 * getView. Both getItem and getView call createBitmap, so each call makes a fresh bitmap and
 * nothing is kept.
 */
package com.norvemex.coverflow;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Adapter of the covers: subclasses give the count and each position's bitmap, shown in an
 * ImageView of the image width and height that the cover flow sets.
 */
public abstract class AbstractCoverFlowImageAdapter extends BaseAdapter {
    /**
     * Cover width in pixels. It stays 0 until setWidth runs and is truncated to an int in getView.
     */
    private float width;
    private float height;

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    protected abstract Bitmap createBitmap(int position);

    public Object getItem(int position) {
        return createBitmap(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; any other view type is replaced by
        // a new one built from the parent's context.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
                : new ImageView(parent.getContext());
        imageView.setLayoutParams(new Gallery.LayoutParams((int) width, (int) height));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(createBitmap(position));
        return imageView;
    }
}
