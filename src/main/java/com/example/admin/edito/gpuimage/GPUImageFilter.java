package com.example.admin.edito.gpuimage;

import android.graphics.Bitmap;

/**
 * A filter over a photo's pixels; this base filter leaves them as they are.
 */
public class GPUImageFilter {
    /** Returns a new bitmap of the photo with the filter applied. */
    public Bitmap apply(Bitmap photo) {
        return photo.copy(Bitmap.Config.ARGB_8888, true);
    }
}
