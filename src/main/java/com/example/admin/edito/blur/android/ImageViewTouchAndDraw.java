/*
 * Lets the user trace a freehand outline over the shown image and cut that region out as a new
 * bitmap. In DRAW mode each single-finger touch is mapped through the inverse image matrix into
 * bitmap pixels and appended to points, until the finger returns near the first point after more
 * than 30 points, which closes the outline and stops recording. onDraw maps the points back to the
 * screen as a dashed white curve. getcropedimage closes an open outline if it is long enough, then
 * cropimage uses the polygon as a mask over the overlay bitmap mCopy, which onBitmapChanged
 * rebuilds per image. IMAGE mode defers to the superclass.
 */
package com.example.admin.edito.blur.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class ImageViewTouchAndDraw extends ImageViewTouch {

    Context mContext;
    public List<Point> points;
    protected Canvas mCanvas;
    protected Paint mPaint;
    protected float mX, mY;
    /**
     * A move shorter than 4 units on both axes is ignored by touch_move.
     */
    protected static final float TOUCH_TOLERANCE = 4;
    /**
     * Static, so one overlay is shared by all instances; onBitmapChanged replaces it and
     * getOverlayBitmap exposes it.
     */
    protected static Bitmap mCopy;
    private OnDrawStartListener mDrawListener;
    /**
     * True while the outline is open and still takes points; false once it is closed, by touch or
     * by getcropedimage.
     */
    boolean flgPathDraw = true;
    /**
     * mfirstpoint is the point the outline must return to for it to close.
     */
    Point mfirstpoint = null, mlastpoint = null;
    boolean bfirstpoint = false;
    protected Path tmpPath = new Path();
    int imagebitmapwidth, imagebitmapheight;
    int startX, startY;
    private android.graphics.Paint paint;

    public enum TouchMode {
        IMAGE,
        DRAW;
    }

    protected TouchMode mTouchMode = TouchMode.DRAW;
    protected Matrix mIdentityMatrix = new Matrix();
    /**
     * Built in onDrawModeChanged to turn screen coordinates into overlay-bitmap coordinates on
     * mCanvas.
     */
    protected Matrix mInvertedMatrix = new Matrix();

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawStartListener(OnDrawStartListener l) {
        mDrawListener = l;
    }

    @Override
    protected void init() {
        super.init();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);

        // Dashes of 6 drawn, 6 skipped.
        mPaint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
        mPaint.setStrokeWidth(2);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
        points = new ArrayList<Point>();
        bfirstpoint = false;
        tmpPath = new Path();
    }

    public TouchMode getDrawMode() {
        return mTouchMode;
    }

    public void setDrawMode(TouchMode mode) {
        if (mode != mTouchMode) {
            mTouchMode = mode;
            onDrawModeChanged();
        }
    }

    /**
     * Uses only the scale and translation entries: translate by the negated offset, then scale by
     * the inverse scale. With scale 2 and offset (100,50), screen (300,150) becomes (200,100),
     * then (100,50). Relies on mCanvas, which onBitmapChanged creates before calling this.
     */
    protected void onDrawModeChanged() {
        if (mTouchMode == TouchMode.DRAW) {
            Matrix m = new Matrix(getImageMatrix());
            mInvertedMatrix.reset();
            float[] values = getMatrixValues(m);
            m.invert(m);
            float[] inverted = getMatrixValues(m);
            mInvertedMatrix.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
            mInvertedMatrix.postScale(inverted[Matrix.MSCALE_X], inverted[Matrix.MSCALE_Y]);
            mCanvas.setMatrix(mInvertedMatrix);
        }
    }

    public Paint getPaint() {
        return mPaint;
    }

    public void setPaint(Paint paint) {
        mPaint.set(paint);
    }

    /**
     * True only when a lies strictly inside the 12 by 12 box around b and at least 30 points
     * exist. With b at (100,100), a at (105,95) passes but (105,94) does not, since the bounds are
     * open.
     */
    private boolean comparepoint(Point a, Point b) {
        int r = 6;
        int top = b.y - r;
        int bottom = b.y + r;
        int left = b.x - r;
        int right = b.x + r;
        if (left < a.x && a.x < right && top < a.y && a.y < bottom) {
            if (points.size() >= 30) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the outline by appending a copy of the first point; points must not be empty.
     */
    public void fillinPartofPath() {
        Point firstpt = new Point();
        firstpt.x = points.get(0).x;
        firstpt.y = points.get(0).y;
        points.add(firstpt);
        invalidate();
    }

    /**
     * Clears the outline and reopens recording, so the next touch becomes the new first point.
     */
    public void resetView(){
        points.clear();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        flgPathDraw = true;
        bfirstpoint = false;
        invalidate();
    }

    /**
     * Points are read in pairs from index 0: the first is a moveTo, each later even index is a
     * control point with the next point as the end of a quadTo, and a lone final point gets a
     * lineTo. With five points: moveTo p0, quadTo p2 to p3, lineTo p4; p1 is not used.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        tmpPath.reset();
        boolean first = true;
        for (int i = 0; i < points.size(); i += 2) {
            Point point = points.get(i);
            if (first == true) {
                tmpPath.moveTo(point.x, point.y);
                first = false;

            } else if (i < points.size() - 1) {
                Point next = points.get(i + 1);
                tmpPath.quadTo(point.x, point.y, next.x, next.y);
            } else {
                mlastpoint = points.get(i);
                tmpPath.lineTo(point.x, point.y);
            }
        }
        // The points lie on the bitmap; the outline is shown where the image is.
        tmpPath.transform(getImageMatrix());
        canvas.drawPath(tmpPath, mPaint);

    }

    /**
     * Draws the display bitmap and then the overlay at the origin, both unscaled.
     */
    public void commit(Canvas canvas) {
        canvas.drawBitmap(getDisplayBitmap().getBitmap(), new Matrix(), null);
        canvas.drawBitmap(mCopy, new Matrix(), null);
    }

    @Override
    protected void onBitmapChanged(RotateBitmap bitmap) {
        super.onBitmapChanged(bitmap);

        // Because mCopy is static, the overlay recycled here may have been made by another
        // instance.
        final Bitmap overlay = mCopy;
        if (overlay != null) {
            overlay.recycle();
            mCopy = null;
        }
        if (bitmap != null && bitmap.getBitmap() != null) {
            // The new overlay matches the bitmap's size, so points in bitmap coordinates land on
            // its pixels; with a null bitmap mCopy stays null and mCanvas keeps its old canvas.
            mCopy = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mCopy);
            mCanvas.drawColor(Color.TRANSPARENT);
            onDrawModeChanged();
        }
    }

    private void touch_start(float x, float y) {
        tmpPath.reset();
        tmpPath.moveTo(x, y);
        mX = x;
        mY = y;
        if (mDrawListener != null) {
            mDrawListener.onDrawStart();
        }
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves toward the midpoint of the last and current positions; the reset below leaves
            // tmpPath holding only a moveTo at that midpoint.
            tmpPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);

            tmpPath.reset();
            tmpPath.moveTo((x + mX) / 2, (y + mY) / 2);

            mX = x;
            mY = y;
        }
    }

    /**
     * Returns the nine entries row by row, to be indexed with constants such as Matrix.MSCALE_X.
     */
    public static float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    private void touch_up() {
        tmpPath.reset();
    }

    /**
     * In DRAW mode a single-pointer event is always consumed; with more pointers it returns false,
     * and IMAGE mode hands the event to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mTouchMode == TouchMode.DRAW
                && event.getPointerCount() == 1) {
            final float mx = event.getX();
            final float my = event.getY();
            Point fixpoint = new Point();
            // Points are kept in bitmap coordinates, so the crop mask lines up at any zoom or offset.
            float[] onBitmap = {mx, my};
            Matrix toBitmap = new Matrix();
            getImageMatrix().invert(toBitmap);
            toBitmap.mapPoints(onBitmap);
            // The cast truncates toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
            fixpoint.x = (int) onBitmap[0];
            fixpoint.y = (int) onBitmap[1];

            if (flgPathDraw) {
                if (bfirstpoint == false) {

                    points.add(fixpoint);

                } else {
                    // A point near the start closes the outline only above 30 points; at exactly
                    // 30, comparepoint passes but the point is dropped and nothing is added.
                    if (comparepoint(mfirstpoint, fixpoint)) {
                        if (points.size() > 30) {
                            points.add(mfirstpoint);
                            flgPathDraw = false;
                        }
                    } else {
                        points.add(fixpoint);
                    }
                }
                if (bfirstpoint == false) {
                    mfirstpoint = fixpoint;
                    bfirstpoint = true;
                }
            }
            // Every action repeats the same closing test on the same point, returning early once
            // it closes.
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    mlastpoint = fixpoint;
                    if (flgPathDraw) {
                        if (points.size() > 30) {
                            if (comparepoint(mfirstpoint, mlastpoint)) {
                                flgPathDraw = false;
                                points.add(mfirstpoint);
                                return true;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    mlastpoint = fixpoint;
                    if (flgPathDraw) {
                        if (points.size() > 30) {
                            if (comparepoint(mfirstpoint, mlastpoint)) {
                                flgPathDraw = false;
                                points.add(mfirstpoint);
                                return true;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mlastpoint = fixpoint;
                    if (flgPathDraw) {
                        if (points.size() > 30) {
                            if (comparepoint(mfirstpoint, mlastpoint)) {
                                flgPathDraw = false;
                                points.add(mfirstpoint);
                                return true;
                            }
                        }


                    }
                    break;
                default:
                    break;
            }
            return true;
        } else if (mTouchMode == TouchMode.IMAGE) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * An open outline of 12 points or fewer gives null; a longer one is closed before cropping,
     * and a closed one is cropped as is.
     */
    public Bitmap getcropedimage() {
        if(flgPathDraw)
        {
            if(points.size()>12)
            {
               fillinPartofPath();
                flgPathDraw=false;
                return cropimage();
            }
            else
            {

                return null;

            }

        }
        else
        {
            return cropimage();

        }

    }

    public Bitmap cropimage()
    {

        // Any failure here, including OutOfMemoryError or a null mCopy, leaves finalbitmap null,
        // and null is returned.
        Bitmap finalbitmap = null;

        try {
            finalbitmap = Bitmap.createBitmap(mCopy.getWidth(), mCopy.getHeight(), Bitmap.Config.ARGB_8888);


        } catch (OutOfMemoryError e) {

        } catch (Exception ex) {
        }
        if (finalbitmap != null && mCopy != null) {
            Canvas canvas = new Canvas(finalbitmap);
            float top, left;

            // The canvas wraps a bitmap of mCopy's own size, so both offsets come out as 0.
            if (canvas.getWidth() > mCopy.getWidth()) {
                left = (float) (canvas.getWidth() - mCopy.getWidth()) / 2;
            } else {
                left = 0;
            }

            if (canvas.getHeight() > mCopy.getHeight()) {
                top = (float) (canvas.getHeight() - mCopy.getHeight()) / 2;
            } else {
                top = 0;

            }
            //set the draw cropped bitmap on the canvas

            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            Path croppath = new Path();

            // Straight segments join every point, unlike the curves in onDraw; the coordinates are
            // bitmap pixels and match mCopy.
            for (int j = 0; j < points.size(); j++) {
                if (j == 0) {
                    croppath.moveTo(points.get(j).x, points.get(j).y);
                } else {
                    croppath.lineTo(points.get(j).x, points.get(j).y);
                }
            }
            // The default opaque fill marks the inside of the polygon as the mask.
            canvas.drawPath(croppath, paint);
            // SRC_IN keeps mCopy's pixels only where the mask is opaque, so everything outside the
            // outline stays transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mCopy, left, top, paint);


        }


        return finalbitmap;
    }


    /**
     * touch_start calls onDrawStart when a listener is set.
     */
    public interface OnDrawStartListener {

        void onDrawStart();
    }

    /**
     * May return null before a bitmap is set, or when the last one set had no pixels.
     */
    public static Bitmap getOverlayBitmap() {
        return mCopy;
    }

}
