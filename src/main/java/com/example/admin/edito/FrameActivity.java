/*
 * Shows the shared photo with a horizontal strip of 15 frame thumbnails read from the app's
 * assets. Tapping a thumbnail loads the matching full frame image, stretches it to the photo's
 * size and shows it drawn over the photo. Each tap overlays onto the unchanged source bitmap, so a
 * new frame replaces the previous one rather than stacking. The Next menu item stores the bitmap
 * the preview shows into Pick_photo.sourceBitmap and goes back.
 */
package com.example.admin.edito;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;
import java.io.InputStream;

public class FrameActivity extends AppCompatActivity {
	HListView horizontalListView;
	ImageView orientationimage;
	Bitmap bmp;
	Toolbar toolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
		toolbar=findViewById(R.id.toolbar);
		toolbar.setTitle("Frame");
		setSupportActionBar(toolbar);
		horizontalListView=findViewById(R.id.horilist);
		orientationimage=findViewById(R.id.orientationimage);
		bmp=Pick_photo.sourceBitmap;

		orientationimage.setImageBitmap(bmp);

		horizontalListView.setAdapter(new GridAdapter());
	}

	/**
	 * The result takes bmp1's size and config; bmp2 is drawn unscaled at the origin, so callers
	 * scale it to fit first.
	 */
	private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
	    Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
	    Canvas canvas = new Canvas(bmOverlay);
	    canvas.drawBitmap(bmp1, new Matrix(), null);
	    canvas.drawBitmap(bmp2, new Matrix(), null);
	    return bmOverlay;
	}

	public Bitmap resized(Bitmap scr,int width,int height) {
		return Bitmap.createScaledBitmap(scr, width, height, true);
	}

	class GridAdapter extends BaseAdapter{
		public GridAdapter() {

		}
		public int getCount() {
			// Asset names are built from position + 1, so this count matches files numbered 1
			// through 15.
			return 15;
		}

		public Object getItem(int item) {
			return item;
		}

		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new cell is inflated and its thumbnail decoded on every call; convertView is not
			// reused.
			View cell = getLayoutInflater().inflate(R.layout.layout_grid_item, parent, false);		
			ImageView imageView =  cell.findViewById(R.id.image);
			String strpath="frame/thumb/framethumb_"+(position+1)+".jpg";
			
			imageView.setImageBitmap(drawableFromAssetFilename(strpath));

			cell.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					String strpath1="frame/frame/frame_"+(position+1)+".png";
					// The frame is stretched to the photo's exact width and height, ignoring its
					// own aspect ratio.
					bm = resized(drawableFromAssetFilename(strpath1),bmp.getWidth(),bmp.getHeight());
					orientationimage.setImageBitmap(overlay(bmp, bm));
				}
			});
			return cell;

		}
		public long getItemId(int item) {
			return item;
		}
	}

	Bitmap bm;

	@SuppressWarnings("resource")
	private Bitmap drawableFromAssetFilename(String filename) {

		InputStream ims = null;
		AssetManager assets = getAssets();

		try {
			ims = assets.open(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(ims);
		try {
			if (ims != null) ims.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.next_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_next) {
			// If no frame was chosen, the preview still holds the source bitmap, so the shared
			// image is stored back unchanged.
			Pick_photo.sourceBitmap = ((BitmapDrawable) orientationimage.getDrawable()).getBitmap();
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
