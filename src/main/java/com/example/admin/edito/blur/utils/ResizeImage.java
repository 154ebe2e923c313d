package com.example.admin.edito.blur.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Scales a bitmap to a given width, keeping its aspect.
 */
public class ResizeImage {

    public ResizeImage(Context context) {
    }

    /** The bitmap scaled to width, its height scaled alike; null for null. */
    public Bitmap getBitmap(Bitmap bitmap, int width) {
        if (bitmap == null) {
            return null;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
