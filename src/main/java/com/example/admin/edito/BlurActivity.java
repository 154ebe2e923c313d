/*
 * Lets the user paint blur onto a photo using two stacked image views. The lower view shows either
 * a blurred copy or the original, and the upper view shows an editable copy whose pixels finger
 * strokes erase, so the lower image shows through. onCreate scales the shared source bitmap,
 * builds the blurred copy and calls initFunction, which sets up the erasing paint and the editable
 * layer. The apply and undo buttons, zoom touches and a finished blur change bake the current
 * stack into the editable layer through drawMode and combinedTopImage, then swap the lower image.
 * The Next menu item flattens both layers and writes the result to Pick_photo.sourceBitmap.
 */
package com.example.admin.edito;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.commit451.nativestackblur.NativeStackBlur;
import com.example.admin.edito.blur.android.ImageViewTouchAndDraw;
import com.example.admin.edito.blur.utils.ResizeImage;
import com.example.admin.edito.blur.utils.ScanFile;

@SuppressLint("WrongCall")
public class BlurActivity extends AppCompatActivity implements
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
	Toolbar toolbar;
	Context context;
	/**
	 * Output of createFinalImage; the previous one is recycled on each new call.
	 */
	private Bitmap saveShareBitamp;
	private int screenWidth, screenHeight;
	private int imageViewWidth = 0, imageViewHeight = 0;
	private SeekBar blrSeekBar;
	private SeekBar brushsizeseekbar;
	private ImageViewTouchAndDraw blurImg;
	private ImageViewTouchAndDraw blurImg1;
	private ScanFile scanFile;
	private boolean isFirstTimeLaunch = false;
	private Paint mPaint;
	private Path tmpPath;
	private ImageView blur_btnzoom;
	boolean isZoomRequired = false;
	private ImageView undoButton;
	private ImageView brushSizeButton;
	private ImageView blur_apply_btn;
	LinearLayout blur_linearlayout;
	LinearLayout brush_linearlayout;
	/**
	 * Editable upper layer that pcanvas draws into. It starts as a copy of topImage and is rebuilt
	 * by combinedTopImage each time the layers are baked.
	 */
	private Bitmap bitmap = null;
	private String sendimagepath;
	private ImageView shareButton;
	/**
	 * Static, so a chosen width carries over to later instances of this screen in the same
	 * process. Either seek bar may set it, and it is read at the start of each stroke.
	 */
	private static int brushwidth = 30;
	private ImageView resetbutton;
	/**
	 * Canvas on bitmap; onTouch gives it the view-to-bitmap matrix before each stroke step.
	 */
	private Canvas pcanvas;
	/**
	 * Last accepted touch point in view coordinates, used as the control point of the next curve.
	 */
	private float mX, mY;

	/**
	 * Minimum movement in pixels, on either axis, before touch_move extends the stroke.
	 */
	private static final float TOUCH_TOLERANCE = 1;
	private Bitmap myCombinedBitmap = null;
	private Canvas myCombineCanvas = null;
	@SuppressWarnings("unused")
	private String imagePath;
	String fname;
	private int blrValue = 0;
	/**
	 * Source photo after resizing; both layers and every baked bitmap share its width and height.
	 */
	private Bitmap topImage = null;
	/**
	 * Blur of topImage shown in the lower view in mode 1; rebuilt when the blur seek bar is
	 * released.
	 */
	private Bitmap blurredImage = null;

	/**
	 * True only after the brush button; lets the blur seek bar also change brushwidth.
	 */
	private boolean brushsize = false;

	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.next_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_next) {
			// The flattened image replaces the shared source before the screen closes, so the
			// caller sees the edit.
			Pick_photo.sourceBitmap = createFinalImage();
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blur);
		context = BlurActivity.this;

		toolbar=findViewById(R.id.toolbar);
		toolbar.setTitle("Blur");
	    setSupportActionBar(toolbar);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// A null result closes the screen before any view or listener is set up, so no later code
		// sees a null topImage.
		topImage = new ResizeImage(getApplicationContext()).getBitmap(Pick_photo.sourceBitmap , screenWidth);
		if(topImage == null){
			Toast.makeText(context, "Image not supported", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		imageViewWidth = topImage.getWidth();
		imageViewHeight = topImage.getHeight();

		blur_btnzoom = findViewById(R.id.blur_zoom);
		blur_apply_btn = findViewById(R.id.blur_apply_blur);
		undoButton = findViewById(R.id.blur_eraser);

		blurImg = findViewById(R.id.blur_image);
		blurImg1 = findViewById(R.id.blur_image1);

		blur_linearlayout = findViewById(R.id.blur_linearlayout);
		brush_linearlayout = findViewById(R.id.brushsize_linearlayout);

		blurImg1.setOnTouchListener(BlurActivity.this);

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		RelativeLayout layout = findViewById(R.id.view);
		// Forces the image container to a square as wide as the display.
		layout.getLayoutParams().width = width;
		layout.getLayoutParams().height = width;

		brushSizeButton = findViewById(R.id.Brush);
		brushSizeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				blur_apply_btn.setBackgroundResource(0);
				blur_btnzoom.setBackgroundResource(0);
				undoButton.setBackgroundResource(0);
				brushSizeButton.setBackgroundResource(R.drawable.icon_bg);
				brush_linearlayout.setVisibility(View.VISIBLE);
				blur_linearlayout.setVisibility(View.INVISIBLE);
				brushsize=true;
				isZoomRequired=false;
			}
		});

		brushsizeseekbar = findViewById(R.id.brushsize_seekbar);
		// Progress 0 to 100 maps to widths 30 to 130. The listener is attached afterwards, so this
		// initial value does not change brushwidth.
		brushsizeseekbar.setProgress(30);
		brushsizeseekbar.setMax(100);
		brush_linearlayout.setVisibility(View.INVISIBLE);
		brushsizeseekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Example: progress 20 gives a width of 50.
						brushwidth = progress + 30;

					}
				});

		blrSeekBar = findViewById(R.id.blur_seekbar);

		blrSeekBar.setOnSeekBarChangeListener(this);

		// The listener is already attached, so this call runs onProgressChanged and sets blrValue
		// to 30, while the first blur below still uses radius 20.
		blrSeekBar.setProgress(30);
		blrSeekBar.setMax(100);
		blur_linearlayout.setVisibility(View.GONE);

		blurredImage = NativeStackBlur.process(topImage, 20);

		initFunction();

		blur_apply_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				brush_linearlayout.setVisibility(View.INVISIBLE);
				brushsize=false;
				isZoomRequired=false;
				blur_linearlayout.setVisibility(View.VISIBLE);
				// Bakes the strokes so far, then shows the blurred copy underneath, so new strokes
				// reveal blur.
				drawMode(1, 1);
				blur_apply_btn.setBackgroundResource(R.drawable.icon_bg);
				blur_btnzoom.setBackgroundResource(0);
				undoButton.setBackgroundResource(0);
				brushSizeButton.setBackgroundResource(0);
			}
		});

		undoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				blur_apply_btn.setBackgroundResource(0);
				blur_btnzoom.setBackgroundResource(0);
				undoButton.setBackgroundResource(R.drawable.icon_bg);
				brushSizeButton.setBackgroundResource(0);
				brush_linearlayout.setVisibility(View.INVISIBLE);
				brushsize=false;
				isZoomRequired=false;
				// Bakes, then shows the original underneath, so strokes now reveal the sharp image
				// over previously blurred areas.
				drawMode(1, 2);
				blur_linearlayout.setVisibility(View.GONE);
			}
		});

		blur_btnzoom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				blur_apply_btn.setBackgroundResource(0);
				blur_btnzoom.setBackgroundResource(R.drawable.icon_bg);
				undoButton.setBackgroundResource(0);
				brushSizeButton.setBackgroundResource(0);
				brush_linearlayout.setVisibility(View.INVISIBLE);
				brushsize=false;
				blur_linearlayout.setVisibility(View.GONE);
				// Pressing again leaves zoom on; only the other tool buttons turn it off.
				if (isZoomRequired == false) {
					isZoomRequired = true;
				}
			}
		});

	}

	/**
	 * Bakes the layers by drawing bitmapOrig, then bitmapBlur, into a fresh combined bitmap. It
	 * then replaces bitmap with a new blank one and copies the combined result into it, so areas
	 * erased from the upper layer now hold what the lower view showed. pcanvas is rebuilt on the
	 * new bitmap with an identity matrix.
	 */
	protected void combinedTopImage(Bitmap bitmapOrig, Bitmap bitmapBlur) {
		if (myCombinedBitmap != null) {
			myCombinedBitmap.recycle();
			myCombinedBitmap = null;
		}
		myCombinedBitmap = Bitmap.createBitmap(imageViewWidth, imageViewHeight,
				Bitmap.Config.ARGB_8888);
		myCombineCanvas = new Canvas();
		myCombineCanvas.setBitmap(myCombinedBitmap);
		myCombineCanvas.drawBitmap(bitmapOrig, 0, 0, null);
		myCombineCanvas.drawBitmap(bitmapBlur, 0, 0, null);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;

			bitmap = Bitmap.createBitmap(imageViewWidth, imageViewHeight,
					Bitmap.Config.ARGB_8888);
		}
		pcanvas = new Canvas();
		pcanvas.setBitmap(bitmap);
		pcanvas.drawBitmap(myCombinedBitmap, 0, 0, null);
	}

	/**
	 * Returns the nine 3x3 entries in row order, indexed by constants such as Matrix.MSCALE_X.
	 */
	public static float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageViewTouchAndDraw view = (ImageViewTouchAndDraw) v;

		view.setScaleType(ImageView.ScaleType.MATRIX);
		blurImg.setScaleType(ImageView.ScaleType.MATRIX);
		if (isZoomRequired) {
			try {
				blurImg.setDrawMode(ImageViewTouchAndDraw.TouchMode.IMAGE);
				blurImg1.setDrawMode(ImageViewTouchAndDraw.TouchMode.IMAGE);

				// The same event goes to both views so they pan and zoom together; drawMode then
				// re-bakes on every zoom event.
				blurImg.onTouchEvent(event);

				drawMode(1, 1);
				return view.onTouchEvent(event);
			} catch (IllegalArgumentException e) {
				// The event is reported as not consumed.
				return false;
			}
		} else {
			Matrix currentMatrix = new Matrix();
			Matrix BaseMatrix = new Matrix(view.getImageMatrix());

			// map view coordinates onto the bitmap being painted
			currentMatrix.reset();
			float[] value = getMatrixValues(BaseMatrix);
			// Inverts in place, so value1 holds the reciprocal scale when the matrix has no
			// rotation.
			BaseMatrix.invert(BaseMatrix);
			float[] value1 = getMatrixValues(BaseMatrix);

			// Maps a view point to bitmap pixels as (view - translation) / scale. Example: scale 2
			// and translation (100, 50) send touch (300, 250) to (100, 100). Stroke width is
			// scaled too, so the brush keeps its on-screen size while zoomed.
			currentMatrix.postTranslate(-value[Matrix.MTRANS_X], -value[Matrix.MTRANS_Y]);
			currentMatrix.postScale(value1[Matrix.MSCALE_X], value1[Matrix.MSCALE_Y]);

			pcanvas.setMatrix(currentMatrix);

			float x = event.getX();
			float y = event.getY();
			// Other actions, such as a second finger going down, draw nothing.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y);

				break;
			case MotionEvent.ACTION_MOVE:

				touch_move(x, y);
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				break;
			}

			// Re-sets the bitmap so the view shows the newly erased pixels.
			view.setImageBitmap(bitmap);
			return true;
		}
	}

	/**
	 * flag 0 skips baking; mode 1 puts the blurred copy under the editable layer and mode 2 puts
	 * the original there. Any other mode only bakes.
	 */
	public void drawMode(int flag, int mode) {
		// The first call after initFunction only assigns the bitmaps with a reset, because nothing
		// has been painted yet.
		if (isFirstTimeLaunch) {
			isFirstTimeLaunch = false;
			switch (mode) {
			case 1: {
				blurImg.setImageBitmapReset(blurredImage, true, null);
				blurImg1.setImageBitmapReset(bitmap, true, null);
				break;
			}
			case 2: {
				blurImg.setImageBitmapReset(topImage, true, null);
				blurImg1.setImageBitmapReset(bitmap, true, null);
				break;
			}
			default:
				break;
			}
			return;
		}

		if (flag != 0) {
			// Reads back whatever each view is showing, so baking uses the current lower image,
			// blurred or original.
			BitmapDrawable drawable = (BitmapDrawable) blurImg.getDrawable();
			Bitmap bitmap1 = drawable.getBitmap();
			BitmapDrawable drawable1 = (BitmapDrawable) blurImg1.getDrawable();
			Bitmap bitmap2 = drawable1.getBitmap();

			combinedTopImage(bitmap1, bitmap2);
		}

		switch (mode) {
		case 1:

			blurImg.setImageBitmapReset(blurredImage, false, null);

			blurImg1.setImageBitmapReset(bitmap, false, null);

			blurImg1.setOnTouchListener(this);
			break;

		case 2:

			blurImg.setImageBitmapReset(topImage, false, null);

			blurImg1.setImageBitmapReset(bitmap, false, null);

			blurImg1.setOnTouchListener(this);
			break;

		default:
			break;

		}

	}

	/**
	 * Builds the erasing paint and the editable layer as a copy of topImage, then shows the
	 * starting layers. It must run after topImage and blurredImage exist.
	 */
	public void initFunction() {

		mPaint = new Paint();
		// Alpha 0 with DST_IN keeps destination pixels only where the source is opaque, so each
		// stroke clears the upper layer.
		mPaint.setAlpha(0);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(brushwidth);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// Softens stroke edges so the transition between blurred and sharp areas is gradual.
		mPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
		mPaint.setFilterBitmap(false);

		tmpPath = new Path();

		bitmap = Bitmap.createBitmap(imageViewWidth, imageViewHeight,
				Bitmap.Config.ARGB_8888);
		pcanvas = new Canvas();
		pcanvas.setBitmap(bitmap);
		pcanvas.drawBitmap(topImage, 0, 0, null);

		isFirstTimeLaunch = true;

		// currentMode is already 1 here, because field initializers run when the activity is
		// constructed.
		drawMode(0, currentMode);
	}

	int currentMode = 1;

	/**
	 * Stroke width is applied per stroke, so a width change mid-stroke takes effect on the next
	 * one.
	 */
	private void touch_start(float x, float y) {
		tmpPath.reset();
		tmpPath.moveTo(x, y);
		mX = x;
		mY = y;
		mPaint.setStrokeWidth(brushwidth);
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Curves to the midpoint between the last point and the new one. Example: from (0,0)
			// to (10,4), it ends at (5,2) with (0,0) as the control point.
			tmpPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			pcanvas.drawPath(tmpPath, mPaint);
			// Kill this so we don't double draw
			tmpPath.reset();
			tmpPath.moveTo((x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	/**
	 * Only clears the path; the last half segment is not drawn.
	 */
	private void touch_up() {
		tmpPath.reset();
	}

	/**
	 * Flattens the lower view's bitmap and the editable layer, in that order, into a new bitmap of
	 * topImage's size, matching what is on screen.
	 */
	public Bitmap createFinalImage() {
		if (saveShareBitamp != null
				&& saveShareBitamp.isRecycled() == false) {
			saveShareBitamp.recycle();
			saveShareBitamp = null;
			System.gc();
		}
		saveShareBitamp = Bitmap.createBitmap(topImage.getWidth(),
				topImage.getHeight(), Bitmap.Config.ARGB_8888);

		BitmapDrawable drawable = (BitmapDrawable) blurImg.getDrawable();
		Bitmap bmp = drawable.getBitmap();

		Canvas pcanvas = new Canvas();
		pcanvas.setBitmap(saveShareBitamp);
		pcanvas.drawBitmap(bmp, 0, 0, null);
		pcanvas.drawBitmap(bitmap, 0, 0, null);
		return saveShareBitamp;
	}


	@Override
	public void onBackPressed() {

		// Back first hides an open blur panel, then an open brush panel, and leaves the screen
		// only when neither is visible.
		if (blur_linearlayout.getVisibility() == View.VISIBLE) {
			blur_linearlayout.setVisibility(View.GONE);
		}else if(brush_linearlayout.getVisibility() == View.VISIBLE){
			brush_linearlayout.setVisibility(View.GONE);
		}else {
			finish();
			super.onBackPressed();
		}
	}



	@Override
	public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
		// With brushsize set, this seek bar maps progress to width progress + 10; for example, 40
		// gives 50.
		if(brushsize){
			brushwidth= progress +10;		
		}
		blrValue = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar sb) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar sb) {

		// A zero value is raised to 1, so the smallest radius passed to the blur is 1.
		if (blrValue == 0) {
			blrValue = 1;
		}
		// Re-blurs the untouched topImage, and copy makes the result a mutable ARGB_8888 bitmap.
		// Areas baked earlier keep their old blur strength; only newly erased areas show the new
		// radius.
		blurredImage = NativeStackBlur.process(topImage, blrValue).copy(Bitmap.Config.ARGB_8888, true);
		drawMode(1, 1);
	}

}
