/*
 * Shows a bitmap fitted into the view and lets the user pan it with one finger and zoom it with
 * two, between 1x and 4x. setImageBitmapReset and onLayout refit only the base matrix, and
 * onTouchEvent changes only the supp matrix. updateImageMatrix rebuilds the shown matrix from both
 * each time, so a refit after a resize keeps the user's pan and zoom. Every touch event goes to
 * the pinch detector first, and while it reports a pinch the drag handling is skipped. Subclasses
 * react to a new bitmap through onBitmapChanged, which runs after the bitmap is fitted.
 */
package com.example.admin.edito.blur.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view whose bitmap is fitted into the view and can then be dragged with one finger and
 * zoomed with two. The image matrix is the fitting (base) matrix followed by the user's pan and
 * zoom (supp) matrix.
 */
public class ImageViewTouch extends ImageView {
    /**
     * Upper bound on the supp matrix's scale; onTouchEvent clamps the lower bound to 1, so a pinch
     * never shrinks the image below its fitted size.
     */
    static final float MAX_ZOOM = 4f;

    protected Matrix mBaseMatrix = new Matrix();
    /**
     * Starts as identity. It is applied after the base matrix, so its translations and zoom focus
     * are in view pixels.
     */
    protected Matrix mSuppMatrix = new Matrix();
    protected RotateBitmap mBitmapDisplayed;
    private IScaleGestureDetector mScaleDetector;
    /**
     * Pointer position from the previous event; each one-finger move pans by the difference from
     * it.
     */
    private float mLastX, mLastY;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        // ImageView applies setImageMatrix only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new PinchDetector();
    }

    public RotateBitmap getDisplayBitmap() {
        return mBitmapDisplayed;
    }

    /**
     * Shows the bitmap; reset drops the user's pan and zoom (or starts from the given matrix),
     * otherwise they are kept.
     */
    public void setImageBitmapReset(Bitmap bitmap, boolean reset, Matrix matrix) {
        setImageBitmap(bitmap);
        if (reset) {
            // The given matrix is copied, so later pans and zooms leave the caller's matrix
            // unchanged.
            mSuppMatrix = matrix == null ? new Matrix() : new Matrix(matrix);
        }
        mBitmapDisplayed = bitmap == null ? null : new RotateBitmap(bitmap);
        fitBitmap();
        onBitmapChanged(mBitmapDisplayed);
    }

    protected void onBitmapChanged(RotateBitmap bitmap) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout can change the view's size, so the fit is redone; the user's supp matrix stays
        // as it is.
        fitBitmap();
    }

    /** Fits the bitmap inside the view, centred, with its aspect kept. */
    private void fitBitmap() {
        int vw = getWidth(), vh = getHeight();
        // Before the first layout the view has no size, so fitting waits until onLayout calls
        // again.
        if (mBitmapDisplayed == null || vw == 0 || vh == 0) {
            return;
        }
        // Example: view 1080x1920, bitmap 2160x1440: min(0.5, 1.333) = 0.5, so the image becomes
        // 1080x720 and the translate below is (0, 600).
        float scale = Math.min((float) vw / mBitmapDisplayed.getWidth(), (float) vh / mBitmapDisplayed.getHeight());
        mBaseMatrix.setScale(scale, scale);
        mBaseMatrix.postTranslate((vw - mBitmapDisplayed.getWidth() * scale) / 2f,
                (vh - mBitmapDisplayed.getHeight() * scale) / 2f);
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        // Base first, then supp, so the user's zoom acts on the already fitted image.
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (mScaleDetector.isInProgress()) {
            float[] values = new float[9];
            mSuppMatrix.getValues(values);
            // Only uniform scales are posted, so the X scale is the whole zoom; translations do
            // not affect this value.
            float current = values[Matrix.MSCALE_X];
            // Example: current 3.5, factor 1.2 gives 4.2, clamped to 4, so the posted ratio is 4 /
            // 3.5 ≈ 1.14.
            float target = Math.max(1f, Math.min(MAX_ZOOM, current * mScaleDetector.getScaleFactor()));
            // Scaling about the pinch midpoint keeps the content under the fingers roughly in
            // place.
            mSuppMatrix.postScale(target / current, target / current, mScaleDetector.getFocusX(), mScaleDetector.getFocusY());
            updateImageMatrix();
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    mSuppMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    updateImageMatrix();
                }
                // Updated even when no pan happened, so the next drag delta starts from this
                // position.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // A drag goes on from a finger that is still down.
                int still = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(still);
                mLastY = event.getY(still);
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    /** Follows the distance between the first two pointers while both are down. */
    static class PinchDetector implements IScaleGestureDetector {
        /**
         * previousSpan and currentSpan are the finger distances of the last two pinch events;
         * their ratio is the step's zoom.
         */
        private float focusX, focusY, currentSpan, previousSpan;
        private boolean inProgress;

        @Override
        public float getFocusX() {
            return focusX;
        }

        @Override
        public float getFocusY() {
            return focusY;
        }

        @Override
        public float getCurrentSpan() {
            return currentSpan;
        }

        @Override
        public float getPreviousSpan() {
            return previousSpan;
        }

        @Override
        public float getScaleFactor() {
            // Example: spans 200 then 240 give 1.2. A zero previous span yields 1, so no zoom is
            // applied.
            return previousSpan > 0 ? currentSpan / previousSpan : 1f;
        }

        @Override
        public boolean isInProgress() {
            return inProgress;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            // The pinch ends as soon as any pointer lifts, even if two others are still down.
            if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
                    || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                inProgress = false;
                return false;
            }
            focusX = (event.getX(0) + event.getX(1)) / 2f;
            focusY = (event.getY(0) + event.getY(1)) / 2f;
            float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            // On the first event of a pinch the previous span equals the current one, so the
            // factor is 1 and the zoom does not jump.
            previousSpan = inProgress ? currentSpan : span;
            currentSpan = span;
            inProgress = true;
            return true;
        }
    }
}
