/*
 * Lets the user paint colour back into a greyscale copy of the picked photo, then hands the result
 * back through Pick_photo.sourceBitmap. Two stacked ImageViewTouchAndDraw views hold the layers:
 * blurImg below shows either the colour or the grey image, and blurImg1 above shows the editable
 * bitmap, which starts as the grey copy. Touch strokes are drawn into bitmap through pcanvas with
 * a paint that clears alpha, so the lower layer shows through. Each mode switch in drawMode first
 * flattens both layers into bitmap, which lets ERASE put grey back over painted areas. onCreate
 * must make the grey copy before calling initFunction, because the touch and mode code relies on
 * the bitmap and pcanvas that initFunction creates.
 */
package com.example.admin.edito;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.example.admin.edito.blur.android.ImageViewTouchAndDraw;
import com.example.admin.edito.blur.utils.ResizeImage;
import com.example.admin.edito.blur.utils.ScanFile;

/**
 * Serves as the touch listener for the upper view and as the listener for the blur seek bar.
 */
public class SplashActivity extends AppCompatActivity implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    // Draw modes: 1 shows the colour image under the mask, 2 the grey one
    private static final int BRUSH = 1;
    private static final int ERASE = 2;

    /**
     * Size of the resized colour image; every working bitmap is created at this size so the layers
     * line up at 0,0.
     */
    private int imageViewWidth = 0, imageViewHeight = 0;
    private ScanFile scanFile;
    private ImageView blur_apply_btn, shareButton, resetbutton, blur_btnzoom;
    private int screenWidth, screenHeight;
    boolean isZoomRequired = false;
    LinearLayout blur_linearlayout, brush_linearlayout;
    Context context;
    Toolbar toolbar;
    private ImageView undoButton;
    private Button brushSizeButton;
    private Bitmap bitmap = null, myCombinedBitmap=null;
    private Canvas myCombineCanvas=null;
    private ImageViewTouchAndDraw blurImg, blurImg1;
    private Paint mPaint;
    private Canvas pcanvas;
    private int blrValue = 0;
    /**
     * Colorized keeps the resized colour image placed under the mask in BRUSH mode;
     * saveShareBitamp holds the last image built by createFinalImage.
     */
    private Bitmap Colorized = null, saveShareBitamp = null;
    /**
     * Set by initFunction so that the first drawMode call only installs the layers and does not
     * flatten them.
     */
    private boolean isFirstTimeLaunch = false;
    private String imagePath, sendimagepath;
    private int currentMode = BRUSH;
    /**
     * Segment path and last touch point, in view coordinates; touch_move restarts the path at each
     * segment midpoint.
     */
    private Path tmpPath;
    private float mX, mY;
    /**
     * Minimum move in view pixels, on either axis, before a new segment is drawn.
     */
    private final float TOUCH_TOLERANCE = 1;
    /**
     * Holds the resized colour image briefly in onCreate, then its greyscale copy for the rest of
     * the activity.
     */
    private Bitmap topImage = null;
    private SeekBar blrSeekBar;
    private SeekBar brushsizeseekbar;
    /**
     * Stroke width in view pixels; it is static, so the last chosen width carries over to later
     * instances of this activity. It is read into mPaint at the start of each stroke.
     */
    private static int brushwidth = 30;
    private boolean brushsize = false;
    String fname;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        context = this;

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Splash");
        setSupportActionBar(toolbar);

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        ResizeImage resizeImage = new ResizeImage(getApplicationContext());
        // A null result means the image could not be resized, and the activity closes before any
        // view setup.
        topImage = resizeImage.getBitmap(Pick_photo.sourceBitmap, screenWidth);
        if (topImage == null) {
            Toast.makeText(context, "Image not supported", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Taken from the colour image; the grey copy made later has the same size.
        imageViewWidth = topImage.getWidth();
        imageViewHeight = topImage.getHeight();

        blur_btnzoom = findViewById(R.id.blur_zoom);
        blur_apply_btn = findViewById(R.id.blur_apply_blur);
        undoButton = findViewById(R.id.blur_eraser);
        blurImg = findViewById(R.id.blur_image);
        blurImg1 = findViewById(R.id.blur_image1);
        blur_linearlayout = findViewById(R.id.blur_linearlayout);
        brush_linearlayout = findViewById(R.id.brushsize_linearlayout);


        blurImg1.setOnTouchListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        RelativeLayout view = findViewById(R.id.view);
        // Make the image area a square as wide as the display.
        view.getLayoutParams().width = width;

        view.getLayoutParams().height = width;


        brushSizeButton = findViewById(R.id.Brush);
        brushSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brush_linearlayout.setVisibility(View.VISIBLE);
                blur_linearlayout.setVisibility(View.INVISIBLE);
                brushsize = true;
                isZoomRequired = false;
            }
        });

        brushsizeseekbar = findViewById(R.id.brushsize_seekbar);
        // This is set before the listener is attached, so brushwidth keeps its current value here;
        // later moves give widths from 30 to 130.
        brushsizeseekbar.setProgress(30);
        brushsizeseekbar.setMax(100);
        brush_linearlayout.setVisibility(View.INVISIBLE);
        brushsizeseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                brushwidth = progress + 30;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // * BLR SeekBar
        blrSeekBar = findViewById(R.id.blur_seekbar);
        // The listener is attached before setProgress, so onProgressChanged runs once with 30 and
        // sets blrValue.
        blrSeekBar.setOnSeekBarChangeListener(this);
        blrSeekBar.setProgress(30);//DEFAULT VALUE
        blrSeekBar.setMax(100);
        blur_linearlayout.setVisibility(View.GONE);

        // The grey copy must exist before initFunction runs, because it paints topImage into the
        // mask bitmap.
        Colorized = topImage;
        topImage = loadGrayBitmap(Colorized);

        /******* init ********/
        initFunction();

        /*********** Button ********/

        blur_apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brush_linearlayout.setVisibility(View.INVISIBLE);
                isZoomRequired = false;
                blur_apply_btn.setBackgroundResource(R.drawable.icon_bg);
                blur_btnzoom.setBackgroundResource(0);
                undoButton.setBackgroundResource(0);
                // Flattens the current layers and puts the colour image underneath, so new strokes
                // reveal colour.
                drawMode(1, BRUSH);
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brush_linearlayout.setVisibility(View.INVISIBLE);
                brushsize = false;
                isZoomRequired = false;
                undoButton.setBackgroundResource(R.drawable.icon_bg);
                blur_btnzoom.setBackgroundResource(0);
                blur_apply_btn.setBackgroundResource(0);
                // Flattens the current layers into bitmap and puts the grey image underneath, so
                // strokes over painted areas reveal grey again.
                drawMode(1, ERASE);
                blur_linearlayout.setVisibility(View.GONE);
            }
        });

        blur_btnzoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brush_linearlayout.setVisibility(View.INVISIBLE);
                brushsize = false;
                blur_btnzoom.setBackgroundResource(R.drawable.icon_bg);
                undoButton.setBackgroundResource(0);
                blur_apply_btn.setBackgroundResource(0);
                blur_linearlayout.setVisibility(View.GONE);
                // Once this is set, onTouch passes events to both views for pan and zoom until
                // another tool clears the flag.
                if (!isZoomRequired)
                    isZoomRequired = true;
            }
        });
    }

    /**
     * Draws the lower layer and then the upper mask layer into myCombinedBitmap, then copies that
     * into a fresh bitmap so that later strokes edit the merged picture. bitmap is replaced only
     * when it already exists. pcanvas is rebuilt with an identity matrix, which onTouch sets again
     * on every touch.
     */
    protected void combinedTopImage(Bitmap topimagebit, Bitmap bottomimagebit) {

        if (myCombinedBitmap != null) {

            myCombinedBitmap.recycle();
            myCombinedBitmap = null;
        }

        myCombinedBitmap = Bitmap.createBitmap(imageViewWidth, imageViewHeight, Bitmap.Config.ARGB_8888);
        myCombineCanvas = new Canvas();
        myCombineCanvas.setBitmap(myCombinedBitmap);
        myCombineCanvas.drawBitmap(topimagebit, 0, 0, null);
        myCombineCanvas.drawBitmap(bottomimagebit, 0, 0, null);


        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;

            bitmap = Bitmap.createBitmap(imageViewWidth, imageViewHeight, Bitmap.Config.ARGB_8888);
        }

        pcanvas = new Canvas();
        pcanvas.setBitmap(bitmap);
        pcanvas.drawBitmap(myCombinedBitmap, 0, 0, null);

    }

    /**
     * Returns the nine matrix entries in row-major order, indexed by the Matrix.M* constants.
     */
    public static float[] getMatrixValues(Matrix matrix) {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        return matrixValues;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        ImageViewTouchAndDraw blurImage = (ImageViewTouchAndDraw) v;
        blurImage.setScaleType(ImageView.ScaleType.MATRIX);
        blurImg.setScaleType(ImageView.ScaleType.MATRIX);

        // In zoom mode both views take the event, so they pan and scale together. drawMode(1,
        // BRUSH) then flattens the layers on every event and leaves the colour image underneath.
        if (isZoomRequired) {
            try {

                blurImg.setDrawMode(ImageViewTouchAndDraw.TouchMode.IMAGE);
                blurImg1.setDrawMode(ImageViewTouchAndDraw.TouchMode.IMAGE);
                blurImg.onTouchEvent(event);
                drawMode(1, BRUSH);
                return blurImage.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        // Builds the view-to-bitmap map for strokes: subtract the view translation, then scale by
        // the inverse scale. With scale 2 and translation 100, a touch at x=300 lands at
        // (300-100)*0.5 = 100 in the bitmap. Only the translation and scale entries are used.
        Matrix curMatrix = new Matrix();
        Matrix mtx = new Matrix(blurImage.getImageMatrix());

        curMatrix.reset();
        float[] matrixValues = getMatrixValues(mtx);

        mtx.invert(mtx);
        float[] matrixInverse = getMatrixValues(mtx);

        curMatrix.postTranslate(-matrixValues[Matrix.MTRANS_X],
                -matrixValues[Matrix.MTRANS_Y]);
        curMatrix.postScale(matrixInverse[Matrix.MSCALE_X],
                matrixInverse[Matrix.MSCALE_Y]);

        // The canvas matrix also scales the stroke, so brushwidth keeps the same size on screen at
        // any zoom; at scale 2 a 30-pixel brush covers 15 bitmap pixels.
        pcanvas.setMatrix(curMatrix);


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_UP:
                touch_up();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(event.getX(), event.getY());
                break;
        }
        // Sets bitmap on the upper view again so the new strokes appear.
        blurImage.setImageBitmap(bitmap);
        return true;
    }

    /**
     * A nonzero condition flattens whatever the two views show into bitmap before the layers are
     * swapped, and zero skips that step. On the first call after initFunction the layers are
     * installed with reset true and nothing is flattened. The casts to BitmapDrawable expect both
     * views to hold bitmaps set by this class.
     */
    public void drawMode(int condition, int which) {
        if (isFirstTimeLaunch) {
            isFirstTimeLaunch = false;
            switch (which) {
                case BRUSH:
                    blurImg.setImageBitmapReset(Colorized, true, null);
                    blurImg1.setImageBitmapReset(bitmap, true, null);
                    break;
                case ERASE:
                    blurImg.setImageBitmapReset(topImage, true, null);
                    blurImg1.setImageBitmapReset(bitmap, true, null);
                    break;
            }
            return;
        }

        if (condition != 0) {
            combinedTopImage(((BitmapDrawable) blurImg.getDrawable()).getBitmap(), ((BitmapDrawable) blurImg1.getDrawable()).getBitmap());
        }
        switch (which) {

            case BRUSH:
                blurImg.setImageBitmapReset(Colorized, false, null);
                blurImg1.setImageBitmapReset(bitmap, false, null);
                blurImg1.setOnTouchListener(this);
                break;
            case ERASE:

                blurImg.setImageBitmapReset(topImage, false, null);
                blurImg1.setImageBitmapReset(bitmap, false, null);
                blurImg1.setOnTouchListener(this);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.next_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_next) {
            // The flattened edit replaces the shared source image before the activity closes.
            Pick_photo.sourceBitmap = createFinalImage();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * mPaint pairs alpha 0 with DST_IN, so wherever a stroke covers, the destination alpha is
     * multiplied by zero and the mask turns transparent. The blur mask filter, with radius 15,
     * softens the stroke edges.
     */
    public void initFunction() {
        //* Brush Paint *//
        mPaint = new Paint();
        mPaint.setAlpha(0);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(brushwidth);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        BlurMaskFilter blurMF = new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL);
        mPaint.setMaskFilter(blurMF);
        mPaint.setFilterBitmap(false);

        tmpPath = new Path();

        //** Canvas Bitmap **//

        bitmap = Bitmap.createBitmap(imageViewWidth,
                imageViewHeight, Bitmap.Config.ARGB_8888);
        // The mask starts as a full grey copy, so no part of the colour layer shows until strokes
        // clear it.
        pcanvas = new Canvas();
        pcanvas.setBitmap(bitmap);

// Draw Top Image (Main canvas) Not a Part of Brush Work
        pcanvas.drawBitmap(topImage, 0, 0, null);

        // currentMode starts as BRUSH, so the colour image is placed underneath at start.
        isFirstTimeLaunch = true;
        drawMode(0, currentMode);

    }

    private Bitmap loadGrayBitmap(Bitmap bitmap) {

        Bitmap outputImage = null;
        if (bitmap != null) {
            float[] colorTransform = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1,
                    0, 0, 0, 0, 0, 1, 0};

            // Each output colour channel is 0.213 R + 0.715 G + 0.072 B, and alpha is kept. A pure
            // red pixel of 255 becomes about 54 in all three channels.
            ColorMatrix colorMatrix = new ColorMatrix(new float[]{.213f,
                    .715f, .072f, 0, 0, .213f, .715f, .072f, 0, 0, .213f, .715f,
                    .072f, 0, 0, 0, 0, 0, 1, 0});

            outputImage = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputImage);

            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        // Returns null when the input is null.
        return outputImage;
    }

    private void touch_start(float x, float y) {
        tmpPath.reset();
        tmpPath.moveTo(x, y);
        mX = x;
        mY = y;
        // The width is read at the start of each stroke, so seek bar changes apply from the next
        // stroke.
        mPaint.setStrokeWidth(brushwidth);
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

            // Curves to the midpoint of the old and new points, with the old point as control:
            // moving from 10 to 14 ends the curve at 12. The segment is drawn at once and the path
            // restarts at that midpoint, so each piece is drawn once and consecutive pieces join
            // smoothly.
            tmpPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);

            pcanvas.drawPath(tmpPath, mPaint);
            tmpPath.reset();
            tmpPath.moveTo((x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        tmpPath.reset();
    }

    /**
     * Draws the lower view's bitmap and then the mask bitmap on top of it, into a new image the
     * size of the grey copy. Any previous result is recycled first, so a bitmap returned earlier
     * must not be used after a later call.
     */
    public Bitmap createFinalImage() {

        if (saveShareBitamp != null && !saveShareBitamp.isRecycled()) {
            saveShareBitamp.recycle();
            saveShareBitamp = null;
            System.gc();
        }

        saveShareBitamp = Bitmap.createBitmap(topImage.getWidth(), topImage.getHeight(),
                Bitmap.Config.ARGB_8888);

        Bitmap bitmapnew = ((BitmapDrawable) blurImg.getDrawable()).getBitmap();
        Canvas savecanvas = new Canvas();

        savecanvas.setBitmap(saveShareBitamp);
        savecanvas.drawBitmap(bitmapnew, 0, 0, null);
        savecanvas.drawBitmap(bitmap, 0, 0, null);

        return saveShareBitamp;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel, checking the blur panel before the brush-size panel,
        // and leaves the activity only when neither is visible.
        if (blur_linearlayout.getVisibility() == View.VISIBLE) {
            blur_linearlayout.setVisibility(View.GONE);
        } else {
            if(brush_linearlayout.getVisibility()== View.VISIBLE){
                brush_linearlayout.setVisibility(View.GONE);
            }else {
            finish();
            super.onBackPressed();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // While the brush-size panel is in use, this bar also sets brushwidth, giving 10 to 110
        // instead of the other bar's 30 to 130.
        if (brushsize)
            brushwidth = progress + 10;
        blrValue = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // blrValue is kept at least 1, then the layers are flattened with the colour image
        // underneath.
        if (blrValue == 0) {
            blrValue = 1;

        }
        drawMode(1, BRUSH);
    }
}
