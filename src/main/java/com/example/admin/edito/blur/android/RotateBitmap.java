/*
 * Wraps one bitmap fixed at construction and reports its size straight from it, so getWidth and
 * getHeight need a non-null bitmap.
 */
package com.example.admin.edito.blur.android;

import android.graphics.Bitmap;

/**
 * The bitmap an ImageViewTouch shows.
 */
public class RotateBitmap {
    private final Bitmap bitmap;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
