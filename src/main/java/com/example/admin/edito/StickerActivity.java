/*
 * Lets the user place stickers over the photo held in Pick_photo.sourceBitmap, then stores the
 * merged image back into that same static field. A horizontal list shows one thumbnail per
 * category. Tapping a thumbnail opens an overlay panel whose grid lists that category's stickers,
 * and tapping a sticker closes the panel and adds it to the shared StickerView. The Next menu
 * action starts SaveStickersTask, which draws the placed stickers onto a canvas; when it finishes,
 * it clears the sticker view, publishes the result, returns RESULT_OK and finishes. All sticker
 * images are read from assets by a category-based path.
 */
package com.example.admin.edito;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.admin.edito.sticker.StickerItem;
import com.example.admin.edito.sticker.StickerTask;
import com.example.admin.edito.sticker.StickerView;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

public class StickerActivity extends AppCompatActivity {
    Bitmap bmp;
    ImageView img;
    ImageView file_close;
    Toolbar toolbar;
    HListView horizontalListView;
    public static StickerView stickerView;
    RelativeLayout layout_2;
    TextView categoryTitle;
    GridView grid;
    /**
     * Parallel to no: namecategory[i] names both the asset folder and the file prefix, and no[i]
     * is how many numbered stickers that category has, so the two arrays must keep the same length
     * and order.
     */
    String[] namecategory = {"em", "love", "comp", "cute", "ear", "gogal", "hair", "hat", "mask", "tatto", "wish"};
    int[] no = {55, 20, 20, 20, 27, 20, 22, 20, 20, 20, 20};
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Sticker");
        setSupportActionBar(toolbar);
        horizontalListView = findViewById(R.id.horilist);
        layout_2 = findViewById(R.id.layout);
        grid = findViewById(R.id.item_grid_pager);
        categoryTitle = findViewById(R.id.item_textView_pager);
        progress = findViewById(R.id.progress);
        img = findViewById(R.id.img);
        file_close = findViewById(R.id.file_close);
        img.setImageBitmap(Pick_photo.sourceBitmap);
        // bmp keeps the source bitmap that is later handed to the save task, while img only
        // displays it.
        bmp = Pick_photo.sourceBitmap;
        stickerView = findViewById(R.id.stickerView);
        horizontalListView.setAdapter(new RecyclerViewDemoAdapter());

        file_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_2.setVisibility(View.GONE);
            }
        });
    }

    public void onBackPressed() {
        // Back first closes an open sticker panel, and leaves the activity only when the panel is
        // already hidden.
        if (layout_2.getVisibility() == View.VISIBLE) {
            layout_2.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_next) {
            paintStickers();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class GridAdapter extends BaseAdapter {
        String category;
        int size;

        public GridAdapter(String category, int size) {
            this.category = category;
            this.size = size;
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.layout_grid_item, parent, false);
            ImageView imageView = view.findViewById(R.id.image);


            // Grid positions are zero-based but asset files start at 1, so category "love" at
            // position 0 gives "sticker/love/love1.png" and its last cell (position 19) gives
            // love20.png.
            final String name = "sticker/" + category + "/" + category + (position + 1) + ".png";
            Bitmap bitmap = drawableFromAssetFilename(name);
            imageView.setImageBitmap(bitmap);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_2.setVisibility(View.GONE);
                    // Decodes the asset again instead of reusing the thumbnail bitmap, so the
                    // sticker view receives a separate Bitmap object.
                    stickerView.addBitImage(drawableFromAssetFilename(name));
                }
            });

            return view;
        }

    }

    public class RecyclerViewDemoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return namecategory.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.hori_item, viewGroup, false);
            CircleImageView imgthum = v.findViewById(R.id.iv_hori);
            // Sets a fully transparent border colour, so the circular thumbnail shows no visible
            // ring.
            imgthum.setBorderColor(Color.parseColor("#00000000"));
            // Each category thumbnail is the category's first sticker, e.g. index 0 loads
            // "sticker/em/em1.png".
            String filename = "sticker/" + namecategory[i] + "/" + namecategory[i] + "1.png";
            imgthum.setImageBitmap(drawableFromAssetFilename(filename));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layout_2.setVisibility(View.VISIBLE);
                    categoryTitle.setText(namecategory[i]);
                    // Builds a fresh grid for the tapped category with no[i] cells, e.g. index 0
                    // gives 55 "em" stickers.
                    grid.setAdapter(new GridAdapter(namecategory[i], no[i]));
                }
            });
            return v;
        }
    }

    /**
     * Always returns null, because the merged image arrives later through
     * SaveStickersTask.onPostResult.
     */
    private Bitmap paintStickers() {
        // Passes the source bitmap and the ImageView's current image matrix to the task.
        new SaveStickersTask(this).execute(bmp, img.getImageMatrix());
        return null;
    }

    private final class SaveStickersTask extends StickerTask {
        public SaveStickersTask(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Draws the items in the bank map's iteration order, so later draws cover earlier ones.
         * postConcat changes each item's own matrix in place by appending m after its existing
         * transform.
         */
        public void handleImage(Canvas canvas, Matrix m) {
            final LinkedHashMap<Integer, StickerItem> addItems = stickerView.getBank();
            for (Integer id : addItems.keySet()) {
                StickerItem item = addItems.get(id);
                item.matrix.postConcat(m);
                canvas.drawBitmap(item.bitmap, item.matrix, item.alphaPaint);
            }
        }

        @Override
        public void onPostResult(Bitmap result) {
            // Clears the placed stickers and shares the result through the static field rather
            // than the result intent. It also shows the result in img before closing.
            stickerView.clear();
            Pick_photo.sourceBitmap = result;
            img.setImageBitmap(result);
            setResult(RESULT_OK);
            finish();
        }


    }

    /**
     * Opens and decodes a PNG from the app's assets. If opening throws an IOException, the trace
     * is printed and istr stays null; the stream is closed after decoding whenever it was opened.
     */
    private Bitmap drawableFromAssetFilename(String assetName) {
        AssetManager mng = getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = mng.open(assetName);
        } catch (IOException e) {
            istr = null;
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null) istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
