/*
 * Opens the photo named by the content URI in the "vkm" extra in a touch-zoomable view inside
 * gallery_frame. On save, the whole frame as drawn on screen is captured into one ARGB bitmap.
 * That covers the photo and whatever the layout puts over it. The bitmap is written as a
 * time-stamped PNG in the public Pictures folder under the app name. The file's path is left in
 * the static save_uri before ShareActivity1 starts. startWithUri is how another screen opens the
 * editor with a URI.
 */
package garrevik.photosuit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.example.admin.edito.blur.android.ImageViewTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import vivek_hirpara.policephotosuit.R;

/**
 * The suit editor: the photo from "vkm" lies under the suit picture and can be dragged and zoomed
 * into place; save writes photo and suit as one PNG into Pictures/<app_name> and opens the share
 * screen.
 */
public class gallery extends AppCompatActivity {
    /**
     * Static, so the next screen can read the path without an intent extra. It holds only the most
     * recently saved file.
     */
    public static String save_uri;
    public static Bitmap bmOverlay;
    View frame;

    public static void startWithUri(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, gallery.class);
        intent.putExtra("vkm", uri.toString());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        frame = findViewById(R.id.gallery_frame);
        ImageViewTouch photo = findViewById(R.id.gallery_photo);
        try {
            InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("vkm")));
            // Passing true resets zoom and pan, so each photo opens at its fitted size.
            photo.setImageBitmapReset(BitmapFactory.decodeStream(in), true, null);
            in.close();
        } catch (IOException e) {
            Toast.makeText(this, "Photo not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        findViewById(R.id.gallery_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    void save() {
        // The bitmap takes the frame's laid-out size, so saving needs a frame that has been
        // measured. A zero width or height makes createBitmap throw.
        bmOverlay = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the frame itself rather than the photo is what merges the photo and the suit
        // into one image, at screen resolution.
        frame.draw(new Canvas(bmOverlay));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name));
        folder.mkdirs();
        // Names carry the save time in milliseconds, so saves made a millisecond or more apart
        // never overwrite each other.
        File file = new File(folder, "PoliceSuit_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG ignores the quality of 100 and keeps the drawn pixels and their alpha without
            // loss.
            bmOverlay.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // A failed write returns above, so save_uri is set and the share screen opens only after
        // the PNG is written.
        save_uri = file.getAbsolutePath();
        startActivity(new Intent(this, ShareActivity1.class));
        finish();
    }
}
