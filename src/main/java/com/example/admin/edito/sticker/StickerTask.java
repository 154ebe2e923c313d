package com.example.admin.edito.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.app.FragmentActivity;

/**
 * Draws the stickers onto a copy of the photo: handleImage gets a canvas on the copy and the
 * matrix from the image view's coordinates to the photo's, then onPostResult gets the copy on the
 * main thread.
 */
public abstract class StickerTask {
    private final FragmentActivity activity;

    public StickerTask(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract void handleImage(Canvas canvas, Matrix m);

    public abstract void onPostResult(Bitmap result);

    public void execute(Bitmap bitmap, Matrix imageViewMatrix) {
        final Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Matrix toBitmap = new Matrix();
        imageViewMatrix.invert(toBitmap);
        handleImage(new Canvas(result), toBitmap);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPostResult(result);
            }
        });
    }
}
