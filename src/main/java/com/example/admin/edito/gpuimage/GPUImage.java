package com.example.admin.edito.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies a filter to a photo. The filters compute on the CPU, over the pixels.
 */
public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        image = filter.apply(bitmap);
        return image;
    }

    /** Forgets the last filtered image. */
    public void deleteImage() {
        image = null;
    }
}
