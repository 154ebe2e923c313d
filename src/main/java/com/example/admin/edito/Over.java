/*
 * Lets the user blend an overlay texture onto the shared photo in Pick_photo.sourceBitmap and save
 * the blended result back into it. A strip of categories (a fixed Lens entry followed by one entry
 * per category stored in the Overlaymodel table) opens a grid panel. A tapped grid item is either
 * rendered on a background thread into a preview whose opacity follows the seek bar, or, if that
 * category's images are not on disk yet, downloaded in sequence while a notification and progress
 * dialog are shown. CurrentCatid ties the panel, the grid clicks and the download callbacks
 * together, and the Next menu item composites at the chosen opacity and finishes with RESULT_OK.
 */
package com.example.admin.edito;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.admin.edito.download.DownloadListner;
import com.example.admin.edito.download.DownloadManagerOwn;
import com.example.admin.edito.download.Download_Own_interface;
import com.example.admin.edito.gpuimage.GPUImage;
import com.example.admin.edito.gpuimage.GPUImageFilter;
import com.example.admin.edito.gpuimage.GPUImageFilterTools;
import com.example.admin.edito.model.Overlaymodel;
import com.example.admin.edito.model.Overlaymodel_Table;
import com.example.admin.edito.model.Responce;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.widget.HListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class Over extends AppCompatActivity implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
    HListView horizontalListView;
    ImageView gpu_image;
    ImageView img;
    GridView grid;
    ProgressBar progress, progress1;
    TextView categoryTitle;
    RelativeLayout layout_2;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    private GPUImage gpuImage;
    SeekBar seekbar;
    ImageView file_close;
    /**
     * Category whose grid is open; 0 selects the bundled Lens branch in onItemClick, and download
     * callbacks compare against it to decide whether to refresh the visible grid.
     */
    int CurrentCatid;
    /**
     * Set only by the status=true branch of show_notification and reused by the completion branch,
     * so a completion update expects an earlier start call.
     */
    private NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Records which categories have been queued (adddownload_category) so that reopening a
     * category still being fetched shows the progress dialog again.
     */
    DownloadListner downloadListner;
    DownloadManagerOwn downloadManagerOwn;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_effect);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Overlay");
        setSupportActionBar(toolbar);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading..");
        downloadListner = new DownloadListner();
        // Callbacks from the download manager: per-image success or error is passed on to
        // downloadListner, and the per-category result updates the notification and, for the open
        // category, the grid.
        downloadManagerOwn = new DownloadManagerOwn(new Download_Own_interface() {
            @Override
            public void ondownloaded_Imageid(int imageId) {

                downloadListner.downloaded_id(imageId);
            }


            @Override
            public void downlodedCategory(int categoryId, boolean success) {
                Log.e("catid", categoryId + ":");
                // The category id doubles as the notification id, so this update replaces the
                // ongoing "in progress" notification posted when the download started.
                if (success)
                    show_notification(categoryId, false, false);
                else
                    show_notification(categoryId, false, true);
                // Only the category currently shown needs its grid swapped to on-disk thumbnails;
                // the grid is rebuilt only when every row of the category reports downloaded.
                if (categoryId == CurrentCatid) {
                    if (checkImageDownloaded(CurrentCatid)) {
                        // Grid rows that belong to other categories are left untouched.
                        grid.setAdapter(new Horilist(getArraylistfromcategorynumber(CurrentCatid), true));
                    }
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onErrorDownloaded(int imageId) {
                downloadListner.errored_downloaded_id(imageId);
            }
        });

        gpuImage = new GPUImage(this);

        horizontalListView = findViewById(R.id.horilist);
        layout_2 = findViewById(R.id.layout);
        grid = findViewById(R.id.item_grid_pager);
        categoryTitle = findViewById(R.id.item_textView_pager);
        progress = findViewById(R.id.progress);
        progress1 = findViewById(R.id.progress1);
        img = findViewById(R.id.img);
        file_close = findViewById(R.id.file_close);
        gpu_image = findViewById(R.id.gpu_image);
        // img always shows the untouched source photo; gpu_image above it holds the blended
        // preview, and its alpha is what the seek bar controls.
        img.setImageBitmap(Pick_photo.sourceBitmap);
        seekbar = findViewById(R.id.seekbar);
        // Hidden until a blend has been rendered, since there is nothing to fade before that.
        seekbar.setVisibility(View.INVISIBLE);
        seekbar.setOnSeekBarChangeListener(this);
        sethorizontalilst();
        grid.setOnItemClickListener(this);
        file_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_2.setVisibility(View.GONE);
            }
        });

    }
    @Override
    public void onBackPressed() {

        // An open category panel is closed first; only a second back press leaves the screen.
        if (layout_2.getVisibility()==View.VISIBLE)
            layout_2.setVisibility(View.GONE);
        else
        super.onBackPressed();

    }
    /**
     * Renders the source through the current filter again, draws that result over a mutable
     * ARGB_8888 copy of the source at the seek bar's opacity, and stores the copy as the new
     * shared source bitmap.
     */
    private void savePic() {
        // Nulling the preview view is the signal checked by any blend still running in
        // applyFilter_nottwin, so its result is dropped once the screen is closing.
        gpu_image = null;
        Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(Pick_photo.sourceBitmap);
        Bitmap dest = Pick_photo.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas comboImage = new Canvas(dest);
        Paint paint = new Paint();
        // Maps progress to a 0-255 paint alpha; with a max of 100, progress 50 gives 0.5 × 255 =
        // 127.5, truncated to 127, and progress 100 gives 255, matching the preview's alpha of
        // progress/max.
        int alpha = (int) ((seekbar.getProgress() / (seekbar.getMax() * 1.0f) * 255.0f));
        paint.setAlpha(alpha);
        comboImage.drawBitmap(bitmap, 0, 0, paint);
        Pick_photo.sourceBitmap = dest;
        setResult(RESULT_OK);
        // Runs after the final render, since getBitmapWithFilterApplied above still needs the
        // GPUImage instance.
        gpuImage.deleteImage();
        finish();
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
            savePic();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a blend filter around bmp (no == 0 picks BLEND_OVERLAY, any other value BLEND_SCREEN)
     * off the UI thread, renders the source photo through it, and posts the result to the preview.
     */
    private void applyFilter_nottwin(final Bitmap bmp, final int no) {
        // The spinner shows and the seek bar hides while rendering, so opacity cannot be changed
        // for a blend that is not ready.
        progress1.setVisibility(View.VISIBLE);
        seekbar.setVisibility(View.INVISIBLE);
        new Thread(new Runnable() {
            GPUImageFilter filter;

            @Override
            public void run() {
                if (no == 0) {
                    filter = GPUImageFilterTools.createFilterForType(Over.this, GPUImageFilterTools.FilterType.BLEND_OVERLAY, 0, bmp);
                } else {
                    filter = GPUImageFilterTools.createFilterForType(Over.this, GPUImageFilterTools.FilterType.BLEND_SCREEN, 0, bmp);
                }
                // Locking the shared GPUImage keeps two quick taps from interleaving setFilter and
                // the render, which would pair one tap's filter with the other's output.
                synchronized (gpuImage) {
                    gpuImage.setFilter(filter);
                    final Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(Pick_photo.sourceBitmap);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // savePic has already closed the screen
                            if (gpu_image == null) return;

                            gpu_image.setImageBitmap(bitmap);
                            progress1.setVisibility(View.GONE);
                            // Each new blend starts fully opaque; with a max of 100 this also sets
                            // the preview alpha to 1 through onProgressChanged.
                            seekbar.setProgress(100);
                            seekbar.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Log.e("Itemclick", CurrentCatid + ":" + position);
        if (CurrentCatid == 0) {
            layout_2.setVisibility(View.GONE);
            // Grid position is zero-based and the drawables are one-based, so position 0 uses
            // "lens_1".
            String Filter_name = "lens_" + (position + 1);
            applyFilter_nottwin(BitmapFactory.decodeResource(this.getResources(), drawable(Filter_name)), 1);
        } else if (checkImageDownloaded(CurrentCatid)) {
            layout_2.setVisibility(View.GONE);
            applyFilter_nottwin(BitmapFactory.decodeFile(getImagePath(CurrentCatid,position)), 0);
        } else {
            // Marked as queued before the download starts, so is_in_que already reports it if the
            // user switches categories while it runs.
            downloadListner.adddownload_category(CurrentCatid);
            progressDialog.show();
            DownloadCategory(CurrentCatid);
            show_notification(CurrentCatid, true, false);
        }

    }

    /**
     * Picks the row at position from an unordered query with the same where clause as
     * getArraylistfromcategorynumber, which fills the grid; the position is taken to index the
     * same row in both lists.
     */
    private String getImagePath(int catid, int position) {
       return SQLite.select(Overlaymodel_Table.imagePath).from(Overlaymodel.class)
                .where(Overlaymodel_Table.catid.eq(catid)).queryList().get(position).getImagePath();

    }


    /**
     * Queues one task per image of the category, saved under the app's external files "overlay"
     * folder using the file name after the last '/' in the URL (".../x/img_3.png" becomes
     * ".../overlay/img_3.png").
     */
    private void DownloadCategory(int catid) {
        List<Overlaymodel> overlaymodels = getArraylistfromcategorynumber(catid);
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadManagerOwn.download_manage());
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < overlaymodels.size(); i++) {
            Log.e("url", overlaymodels.get(i).getImageUrl() + ":");

            BaseDownloadTask task = FileDownloader.getImpl().create(overlaymodels.get(i).getImageUrl())
                    .setPath(getExternalFilesDir(null).getAbsolutePath() + "/overlay/" + overlaymodels.get(i).getImageUrl().substring(overlaymodels.get(i).getImageUrl().lastIndexOf('/') + 1, overlaymodels.get(i).getImageUrl().length()))
                    .setTag(overlaymodels.get(i).getImageId());
            tasks.add(task);
        }
        // Per-task progress callbacks are off, and each task is retried up to twice before it
        // counts as failed.
        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(2);
        queueSet.downloadSequentially(tasks);
        queueSet.start();

    }

    /**
     * status true posts an ongoing, indeterminate "Download in progress" notification keyed by the
     * category id; status false reuses that builder to post either the error text or "Download
     * complete" with the tick icon, clearing the progress bar and the ongoing flag.
     */
    void show_notification(int notifyid, boolean status, boolean errored) {
        if (status) {
            mNotifyManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentTitle(getcatname(notifyid))
                    .setContentText("Download in progress")
                    .setSmallIcon(R.drawable.download);
            mBuilder.setOngoing(true);
            mBuilder.setProgress(0, 0, true);
            mNotifyManager.notify(notifyid, mBuilder.build());
        } else {
            mBuilder.setContentTitle(getcatname(notifyid));
            if (errored) {
                mBuilder.setContentText("Check Internet Connection");
            } else
                mBuilder.setContentText("Download complete").setSmallIcon(R.drawable.tick_mark);
            // A max of 0 with indeterminate false removes the progress bar from the finished
            // notification.
            mBuilder.setProgress(0, 0, false);
            mBuilder.setOngoing(false);
            mNotifyManager.notify(notifyid, mBuilder.build());
        }
    }

    /**
     * Reads the name from a single row of the category; all rows of a category are expected to
     * share it.
     */
    public String getcatname(int id) {
        return SQLite.select(Overlaymodel_Table.catName).from(Overlaymodel.class)
                .where(Overlaymodel_Table.catid.eq(id)).querySingle().getCatName();
    }

    /**
     * Builds the category strip from the distinct category ids, taking one full row per id as its
     * representative, and fills the grid with the first category's items.
     */
    private void sethorizontalilst() {
        List<Overlaymodel> categoryIds;
        categoryIds = SQLite.select(Overlaymodel_Table.catid).distinct().from(Overlaymodel.class).queryList();
        List<Overlaymodel> categories = new ArrayList<>();
        Log.e("employees1", categoryIds.size() + ":");
        for (int i = 0; i < categoryIds.size(); i++) {
            // One extra query per category; querySingle returns whichever matching row comes
            // first.
            categories.add(SQLite.select().from(Overlaymodel.class).where(Overlaymodel_Table.catid.eq(categoryIds.get(i).getCatid())).querySingle());
        }
        horizontalListView.setAdapter(new RecyclerViewDemoAdapter(categories, new OnItemClickListeners() {
            @Override
            public void onItemClickss(View view, int catid) {
                layout_2.setVisibility(View.VISIBLE);
                categoryTitle.setText(getcatname(catid));
                // Downloaded categories show their on-disk images, others show bundled thumbnails
                // chosen by category id in Horilist.
                if (checkImageDownloaded(catid)) {
                    Log.e("Downloaded", "************");
                    grid.setAdapter(new Horilist(getArraylistfromcategorynumber(catid), true));
                } else
                    grid.setAdapter(new Horilist(getArraylistfromcategorynumber(catid), false));

                Log.e("Downloaded", "************" + catid);
                CurrentCatid = catid;
                // Reopening a category that is still downloading brings the dialog back; any other
                // category dismisses it, even if another download is still running.
                if (downloadListner.is_in_que(catid))
                    progressDialog.show();
                else

                    progressDialog.dismiss();
            }
        }));
        // Reads index 0, so at least one category row must exist.
        if (checkImageDownloaded(categoryIds.get(0).getCatid())) {
            grid.setAdapter(new Horilist(getArraylistfromcategorynumber(categoryIds.get(0).getCatid()), true));

        } else
            grid.setAdapter(new Horilist(getArraylistfromcategorynumber(categoryIds.get(0).getCatid()), false));

        Log.e("url", categories.toString() + ":");
    }

    private List<Overlaymodel> getArraylistfromcategorynumber(int catid) {
        return SQLite.select().from(Overlaymodel.class).where(Overlaymodel_Table.catid.eq(catid)).queryList();
    }

    public interface OnItemClickListeners {
        public void onItemClickss(View view, int catid);
    }

    /**
     * Adapter for the category strip: position 0 is the fixed Lens entry and every later position
     * p stands for items.get(p - 1).
     */
    public class RecyclerViewDemoAdapter extends BaseAdapter {
        private List<Overlaymodel> items;
        private OnItemClickListeners mOnItemClickListener;

        public RecyclerViewDemoAdapter(List<Overlaymodel> items, OnItemClickListeners listener) {
            this.items = items;
            this.mOnItemClickListener = listener;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hori_item, parent, false);
            final CircleImageView imageView = view.findViewById(R.id.iv_hori);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Lens entry opens the panel with the fixed GridAdapter; other entries
                    // forward their category id to the listener given by sethorizontalilst.
                    if (position == 0) {
                        Log.e("", "" + position);
                        categoryTitle.setText("Lens");
                        layout_2.setVisibility(View.VISIBLE);
                        grid.setAdapter(new GridAdapter());
                    } else {
                        mOnItemClickListener.onItemClickss(v, items.get(position - 1).getCatid());
                    }

                }
            });
            if (position == 0) {
                imageView.setImageResource(R.drawable.lens_thumb_1);
            } else {
                String Filter_name = null;
                // Thumbnail names are chosen by strip position, not by the item's category id, and
                // are the first drawable of each set.
                switch (position) {
                    case 1:
                        Filter_name = "acquest_1";
                        break;
                    case 2:
                        Filter_name = "artmodern_1";
                        break;
                    case 3:
                        Filter_name = "bokeh_1";
                        break;
                    case 4:
                        Filter_name = "candv_1";
                        break;
                    case 5:
                        Filter_name = "canvas_1";
                        break;
                    case 6:
                        Filter_name = "chem_1";
                        break;
                    case 7:
                        Filter_name = "color_correction_1";
                        break;
                    case 8:
                        Filter_name = "colour_1";
                        break;
                    case 9:
                        Filter_name = "c_lovers_1";
                        break;
                    case 10:
                        Filter_name = "echo_1";
                        break;
                    case 11:
                        Filter_name = "fireworks_1";
                        break;
                    case 12:
                        Filter_name = "flags_1";
                        break;
                    case 13:
                        Filter_name = "flame_1";
                        break;
                    case 14:
                        Filter_name = "frostlicious_1";
                        break;
                    case 15:
                        Filter_name = "gibson_1";
                        break;
                    case 16:
                        Filter_name = "grunge_1";
                        break;
                    case 17:
                        Filter_name = "impala_1";
                        break;
                    case 18:
                        Filter_name = "leaking_1";
                        break;
                    case 19:
                        Filter_name = "leaks_1";
                        break;
                    case 20:
                        Filter_name = "light_1";
                        break;
                    case 21:
                        Filter_name = "light_paint_1";
                        break;
                    case 22:
                        Filter_name = "mermaid_1";
                        break;
                    case 23:
                        Filter_name = "neon_1";
                        break;
                    case 24:
                        Filter_name = "";
                        break;
                    case 25:
                        Filter_name = "paper_1";
                        break;
                    case 26:
                        Filter_name = "patterns_1";
                        break;
                    case 27:
                        Filter_name = "retro_1";
                        break;
                    case 28:
                        Filter_name = "skyfall_1";
                        break;
                    case 29:
                        Filter_name = "smoke_1";
                        break;
                    case 30:
                        Filter_name = "solaris_1";
                        break;
                    case 31:
                        Filter_name = "space_1";
                        break;
                    case 32:
                        Filter_name = "";
                        break;
                    case 33:
                        Filter_name = "vignette_1";
                        break;
                    case 34:
                        Filter_name = "wavelengths_1";
                        break;
                }

                // A name with no matching drawable, or a position with no case (Filter_name stays
                // null), yields 0, and the thumbnail is left empty.
                int thumbnail = drawable(Filter_name);
                Log.e("drawable(name)", thumbnail + ":" + Filter_name);
                if (thumbnail != 0)
                    Picasso.get().load(thumbnail).resize(75, 75).onlyScaleDown().into(imageView);
            }


            return view;
        }

        @Override
        public int getCount() {
            // Position 0 is the Lens entry and position p shows items.get(p - 1).
            return items.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Grid adapter for one category: with mcheck true it loads each row's image file from disk,
     * otherwise it shows bundled drawable thumbnails.
     */
    class Horilist extends BaseAdapter {
        List<Overlaymodel> murl;
        Boolean mcheck;

        public Horilist(List<Overlaymodel> url, Boolean check) {
            this.murl = url;
            this.mcheck = check;
        }

        @Override
        public int getCount() {
            return murl.size();
        }

        @Override
        public Object getItem(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = getLayoutInflater().inflate(R.layout.layout_grid_item, parent, false);
            ImageView imageView = view.findViewById(R.id.image);
            Log.e("path", murl.get(position).getImagePath() + ":");
            if (mcheck == true) {
                // Downloaded images are decoded from the stored path and scaled down to at most 75
                // × 75 for the grid.
                Picasso.get().load(new File(murl.get(position).getImagePath())).resize(75, 75).onlyScaleDown().into(imageView);
            } else {
                String Filter_name = null;
                Log.e("", murl.get(position).getCatid() + ":");
                // The drawable set comes from the row's category id and the index from the grid
                // position; for example category 3 at position 0 gives "bokeh_1".
                switch (murl.get(position).getCatid()) {
                    case 1:
                        Filter_name = "acquest_" + (position + 1);
                        break;
                    case 2:
                        Filter_name = "artmodern_" + (position + 1);
                        break;
                    case 3:
                        Filter_name = "bokeh_" + (position + 1);
                        break;
                    case 4:
                        Filter_name = "candv_" + (position + 1);
                        break;
                    case 5:
                        Filter_name = "canvas_" + (position + 1);
                        break;
                    case 6:
                        Filter_name = "chem_" + (position + 1);
                        break;
                    case 7:
                        Filter_name = "color_correction_" + (position + 1);
                        break;
                    case 8:
                        Filter_name = "colour_" + (position + 1);
                        break;
                    case 9:
                        Filter_name = "c_lovers_" + (position + 1);
                        break;
                    case 10:
                        Filter_name = "echo_" + (position + 1);
                        break;
                    case 11:
                        Filter_name = "fireworks_" + (position + 1);
                        break;
                    case 12:
                        Filter_name = "flags_" + (position + 1);
                        break;
                    case 13:
                        Filter_name = "flame_" + (position + 1);
                        break;
                    case 14:
                        Filter_name = "frostlicious_" + (position + 1);
                        break;
                    case 15:
                        Filter_name = "gibson_" + (position + 1);
                        break;
                    case 16:
                        Filter_name = "grunge_" + (position + 1);
                        break;
                    case 17:
                        Filter_name = "impala_" + (position + 1);
                        break;
                    case 18:
                        Filter_name = "leaking_" + (position + 1);
                        break;
                    case 19:
                        Filter_name = "leaks_" + (position + 1);
                        break;
                    case 20:
                        Filter_name = "light_" + (position + 1);
                        break;
                    case 21:
                        Filter_name = "light_paint_" + (position + 1);
                        break;
                    case 22:
                        Filter_name = "mermaid_" + (position + 1);
                        break;
                    case 23:
                        Filter_name = "neon_" + (position + 1);
                        break;
                    case 24:
                        Filter_name = "" + (position + 1);
                        break;
                    case 25:
                        Filter_name = "paper_" + (position + 1);
                        break;
                    case 26:
                        Filter_name = "patterns_" + (position + 1);
                        break;
                    case 27:
                        Filter_name = "retro_" + (position + 1);
                        break;
                    case 28:
                        Filter_name = "skyfall_" + (position + 1);
                        break;
                    case 29:
                        Filter_name = "smoke_" + (position + 1);
                        break;
                    case 30:
                        Filter_name = "solaris_" + (position + 1);
                        break;
                    case 31:
                        Filter_name = "space_" + (position + 1);
                        break;
                    case 32:
                        Filter_name = "" + (position + 1);
                        break;
                    case 33:
                        Filter_name = "vignette_" + (position + 1);
                        break;
                    case 34:
                        Filter_name = "wavelengths_" + (position + 1);
                        break;
                }

                // A category id outside 1-34 leaves the name null and, like any unmatched name,
                // gives 0, so nothing is loaded.
                int thumbnail = drawable(Filter_name);
                if (thumbnail != 0)
                    Picasso.get().load(thumbnail).into(imageView);
            }


            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Fixed 20-entry grid of the bundled lens textures; each entry applies its texture itself
     * through its own view click listener.
     */
    class GridAdapter extends BaseAdapter {

        public GridAdapter() {

            Log.e("GridAdapter", "......");
        }

        @Override
        public int getCount() {
            return 20;
        }

        @Override
        public Object getItem(final int position) {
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
            // Thumbnails use "lens_thumb_N" while the click decodes the full "lens_N" drawable,
            // with N = position + 1.
            String Filter_name = "lens_thumb_" + (position + 1);
            Picasso.get().load(drawable(Filter_name)).into(imageView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_2.setVisibility(View.GONE);
                    String Filter_name = "lens_" + (position + 1);
                    applyFilter_nottwin(BitmapFactory.decodeResource(Over.this.getResources(), drawable(Filter_name)), 1);
                }
            });

            return view;
        }
    }

    /**
     * Reads the distinct checkdownload values for the category: two values means some rows are
     * downloaded and some not, so false; a single nonzero value means every row is downloaded.
     */
    private boolean checkImageDownloaded(int i) {

        Log.e("categoryid ", i + ":");

        List<Overlaymodel> check = SQLite.select(Overlaymodel_Table.checkdownload).distinct().from(Overlaymodel.class).where(Overlaymodel_Table.catid.eq(i)).queryList();

        if (check.size() == 2) {
            return false;
        } else if (check.get(0).getCheckdownload() != 0) {
            return true;
        } else
            return false;

    }

    /**
     * Copies the bundled archive to the cache, extracts the JSON entry into the cache directory
     * (setting a password first if the archive is encrypted), then parses it with Gson and saves
     * each record to the database.
     */
    private void getOffliendata() {
        String path = copyFile("overlayimg.zip");
        Log.e("etr encrypted", etr(""));
        if (path != null) {
            try {
                ZipFile zipFile = new ZipFile(new File(path));
                if (zipFile.isEncrypted()) {
                    zipFile.setPassword(etr(""));
                }
                zipFile.extractFile("overlayimg.json",getCacheDir().getAbsolutePath());

                Log.e("this", "successfull:    " + path);
            } catch (ZipException e) {

                Log.e("this", "exception" + e);
                e.printStackTrace();
            }

        }
        // Runs even if extraction failed or the asset could not be copied; any failure in reading
        // or parsing is caught and logged.
        try {
            String data = getStringFromFile(getCacheDir().getAbsolutePath() + "/overlayimg.json");
            Responce responce = new Gson().fromJson(data, Responce.class);
            for (int i = 0; i < responce.getRecords().size(); i++) {
                responce.getRecords().get(i).save();
                Log.e("", i + ":");
            }
            // Reads record 0 for the log, so an empty record list ends up in the catch below.
            Log.e("responce", responce.getRecords().get(0).getCatName() + ":");

        } catch (Exception e) {
            Log.e("Exception", e + ":");
            e.printStackTrace();
        }
    }

    /**
     * Copies an asset into the cache directory in 1 KB chunks and returns the copy's path, or null
     * if any step throws.
     */
    private String copyFile(String filename) {
        AssetManager assetManager = this.getAssets();

        InputStream in;
        OutputStream out;
        String newFileName = null;
        try {
            in = assetManager.open(filename);
            File outFile = new File(getCacheDir().getAbsolutePath() + "/" + filename);
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            newFileName = outFile.getPath();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return newFileName;
    }

    /**
     * XORs each character of the input with the key character at the same index modulo the key
     * length, cycling through the key.
     */
    private static String etr(String input) {
        char key[] = {};
        int inputLen = input.length();
        int keyLen = key.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inputLen; i++) {
            char byteStr = input.charAt(i);
            sb.append((char)(byteStr ^ key[i % keyLen]));
        }
        return sb.toString();
    }

    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    public static String convertStreamToString(InputStream is) throws Exception {
        // The reader uses the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        // readLine drops each line ending and a "\n" is appended instead, so "\r\n" input comes
        // out as "\n" and a non-empty result always ends with a newline.
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Preview opacity is the fraction progress/max; savePic later scales the same fraction to
        // 0-255 for the final composite.
        float alpha = progress / (seekBar.getMax() * 1.0f);
        gpu_image.setAlpha(alpha);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /** The drawable of that name, or 0 when there is none (or no name). */
    private int drawable(String name) {
        return name == null ? 0 : getResources().getIdentifier(name, "drawable", getPackageName());
    }
}
