/*
 * Shows one saved image from a file path. A heavily blurred copy fills the blur view as a
 * backdrop, and Picasso loads the sharp image into the main view. The path arrives in the path
 * intent extra, and the share button sends the same file through a system chooser.
 */
package garrevik.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.commit451.nativestackblur.NativeStackBlur;
import com.squareup.picasso.Picasso;

import java.io.File;

import paradva.nikunj.nikads.view.handling.Banner;

import vivek_hirpara.policephotosuit.R;

public class PreviewActivity extends AppCompatActivity {

    private ImageView blur;
    private ImageView ivMain;
    private LinearLayout lay;
    String path;
    private ImageView share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        initView();
        // The launching intent must carry extras containing a path string, because getExtras
        // returns null when there are none.
        path = getIntent().getExtras().getString("path");
        File imgFile = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile returns null when the file is missing or cannot be decoded; with default
        // options the bitmap is decoded at full size.
        Bitmap originalBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);


        RelativeLayout relativeLayout = findViewById(com.facebook.ads.R.id.ad_container);
        Banner.Admob(this, relativeLayout);

        // A blur radius of 50 is applied to the full-size decoded bitmap.
        Bitmap blurredBitmap = NativeStackBlur.process(originalBitmap, 50);

        blur.setImageBitmap(blurredBitmap);

        Picasso.get().load(new File(path)).into(ivMain);
    }

    private void initShareIntentgoogle() {
        final Intent i = new Intent(android.content.Intent.ACTION_SEND);
        // Built from the same path shown on screen, so the shared file is the previewed one.
        final Uri uri = Uri.fromFile(new File(path));
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, uri);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(i, "Share image using"));
    }

    private void initView() {
        blur = findViewById(R.id.blur);
        ivMain = findViewById(R.id.iv_main);
        lay = findViewById(R.id.lay);
        share = findViewById(paradva.nikunj.nikads.R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareIntentgoogle();
            }
        });
    }
}
