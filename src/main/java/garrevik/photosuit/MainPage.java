/*
 * Runs the home screen. It reads the premium flag from preferences, asks for camera and storage
 * permissions, binds the share and rate icons through ButterKnife, and wires the camera, gallery
 * and creations buttons. A gallery pick comes back to onActivityResult under SELECT_FILE, where
 * the image is decoded, resized into the static image_foreground and passed to CropChooseActivity.
 * The uCrop path starts in startCropActivity, returns under UCrop.REQUEST_CROP and ends in
 * handleCropResult or handleCropError. CropResultClickListener and FreeHandCropClickListener call
 * back into this class, and public static fields hold the current images, the cropped Uri and this
 * activity.
 */
package garrevik.photosuit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yalantis.ucrop.UCrop;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import garrevik.photosuit.utilss.MarshMallowPermission;

import paradva.nikunj.nikads.view.ExitDialog;
import paradva.nikunj.nikads.view.handling.Banner;

import vivek_hirpara.policephotosuit.R;

public class MainPage extends AppCompatActivity {

    /**
     * The four annotated views are filled by MainPage_ViewBinding when ButterKnife.bind runs in
     * onCreate, and they are null before that call.
     */
    @BindView(R.id.share)
    @SuppressLint("ResourceType")
    ImageView share;
    @BindView(R.id.rate)
    @SuppressLint("ResourceType")
    ImageView rate;
    @BindView(R.id.txt1)
    @SuppressLint("ResourceType")
    TextView txt1;
    @BindView(R.id.txt2)
    @SuppressLint("ResourceType")
    TextView txt2;
    /**
     * Request code sent with the combined camera and storage permission request in onCreate.
     */
    public static int MY_PERMISSIONS_REQUEST_CAMERA_STORAGE = 654;
    int CROP_PIC_REQUEST_CODE = 123;
    /**
     * Set to true in onCreate only on Lollipop or later, and only when at least one of the two
     * permissions is already granted; in every other case it stays false.
     */
    boolean permition = false;
    /**
     * Holds the resized gallery pick after onActivityResult, and is replaced by the bitmap loaded
     * from the crop output in handleCropResult.
     */
    public static Bitmap image_foreground;
    public static Bitmap image_background;
    /**
     * The uCrop output Uri, stored by handleCropResult.
     */
    public static Uri get_img;
    /**
     * Assigned this activity in onCreate.
     */
    public static Activity MainActivity;
    ImageView img;
    final static int RC_REQUEST = 10001;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "PoliceSuit";
    private final String ADS_FREE = "ads_free_version";
    /**
     * Request code for the gallery pick; both onActivityResult and CropResultClickListener branch
     * on it.
     */
    protected final static int SELECT_FILE = 100;
    SharedPreferences preferences;
    LinearLayout btnCamera, btnGallery;
    LinearLayout btncreation;
    MarshMallowPermission marshMallowPermission;
    ProgressDialog progressDialog;
    @SuppressLint("ResourceType")
    SharedPreferences androidPref;
    /**
     * Copy of the stored isPremium flag, read once in onCreate.
     */
    public static boolean isPremium = false;
    boolean doubleBackToExitPressedOnce = false;

    public MainPage() {

    }

    /**
     * Writes isPremium as true with commit, which saves synchronously. androidPref is only
     * assigned in onCreate, so neither this method nor getdata may run before it.
     */
    public void savedata() {
        SharedPreferences.Editor editor = androidPref.edit();
        editor.putBoolean("isPremium", true);
        editor.commit();
    }

    /**
     * Returns false when the key has never been stored.
     */
    public boolean getdata() {
        return androidPref.getBoolean("isPremium", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is MODE_PRIVATE; the preference file must be opened before getdata is called on
        // the next line.
        androidPref = getSharedPreferences("ImageProjector", 0);
        isPremium = getdata();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The request is made only when both checks fail; if either permission is already
            // granted, nothing is requested here.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainPage.this,
                        new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_CAMERA_STORAGE);
            } else {
                permition = true;
            }
        }
        MainActivity = this;
        isPremium = isPremium;
        setContentView(R.layout.activity_camerabtn);
        // Must come after setContentView so the bound ids exist in the inflated layout; the rate
        // and share listeners below depend on it.
        ButterKnife.bind(this);
        rate.setOnClickListener(new RateClickListener());
        share.setOnClickListener(new ShareClickListener());
        RelativeLayout relativeLayout = findViewById(R.id.ads_container);
        Banner.Admob(this, relativeLayout);
        btncreation = findViewById(R.id.btncreation);
        img = findViewById(R.id.img_set);
        btncreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainPage.this, MyCreationActivity.class));
            }
        });
        boolean isPremium1 = isPremium;
        Typeface typeface3 = Typeface.createFromAsset(getAssets(), "PoetsenOne-Regular.otf");
        btnCamera = findViewById(R.id.btncam);
        // The camera and gallery listeners query this helper on every tap, so it is created before
        // they are attached.
        marshMallowPermission = new MarshMallowPermission(MainPage.this);
        btnCamera.setOnClickListener(new CameraClickListener());
        btnGallery = findViewById(R.id.btngallery);
        btnGallery.setOnClickListener(new GalleryClickListener());
    }

    /**
     * Asks an external crop activity for a square 128x128 crop with the bitmap returned inside the
     * result intent; when no activity handles the action, a toast is shown instead.
     */
    private void doCrop(Uri imageUri) {
        try {

            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropIntent.setDataAndType(imageUri, "image/*");
            // set crop properties here
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 128);
            cropIntent.putExtra("outputY", 128);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            startActivityForResult(cropIntent, CROP_PIC_REQUEST_CODE);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(MainPage.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // uCrop results and gallery picks arrive here; other request codes pass through without
        // any action.
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK uCrop result reaches handleCropResult.
        if (requestCode == UCrop.REQUEST_CROP) {
            Log.e("Now handleCropResult", "in onActivityResult elseIF ");
            if (resultCode == RESULT_OK) handleCropResult(data);
            if (resultCode == UCrop.RESULT_ERROR) handleCropError(data);
        }
        // Result codes other than RESULT_OK, such as a cancelled pick, and a null data intent are
        // ignored.
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    // A failed decode or null data Uri is caught below and told to the user.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(data.getData().toString()));
                    // Stored after resizing, so the static field holds a 600x800, 800x600 or
                    // 800x800 bitmap whatever the source size.
                    MainPage.image_foreground = resizeBitmap(bitmap);
                    Intent intent = new Intent(MainPage.this, CropChooseActivity.class);
                    // The unscaled original stays available to the next screen through this Uri
                    // string.
                    intent.putExtra("path", data.getData().toString());
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(this, "Image not supported", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Opens the URL, decodes its stream into a bitmap, and returns null if any step throws, since
     * exceptions are only printed. Here it reads the file Uri that uCrop wrote.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedInputStream buf = null;
        try {
            URL url2 = new URL(url);
            URLConnection conn = url2.openConnection();
            conn.connect();
            in = conn.getInputStream();
            buf = new BufferedInputStream(in, 8192);
            bitmap = BitmapFactory.decodeStream(buf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The streams are closed in finally so they are released on both success and failure.
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Does nothing if uCrop returned no output Uri. Otherwise it starts the gallery screen with
     * that Uri, records it, loads it into image_foreground and finishes this activity.
     */
    final void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            gallery.startWithUri(MainPage.this, resultUri);
            MainPage.get_img = resultUri;
            MainPage.image_foreground = loadBitmap(MainPage.get_img.toString());
            Log.e("Now handleCropResult", "get_img : " + MainPage.get_img);
            finish();
        }
    }

    /**
     * Shows the uCrop error message as a long toast; when uCrop reports no Throwable, nothing
     * happens.
     */
    final void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e("Now", "handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Crops into a fixed cache file name, so every crop writes to the same PoliceSuit.png path.
     * The result comes back to onActivityResult under UCrop.REQUEST_CROP.
     */
    final void startCropActivity(@NonNull Uri get_uri) {
        Log.e("Now startCropActivity", "get_img : ");
        final String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME + ".png";
        UCrop uCrop = UCrop.of(get_uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop = basisConfig(uCrop);
        uCrop = advancedConfig(uCrop);
        uCrop.start(MainPage.this);
    }

    /**
     * Leaves the builder as it is apart from logging.
     */
    private UCrop basisConfig(@NonNull UCrop uCrop) {
        Log.e("Now basisConfig", "get_img : ");
        return uCrop;
    }

    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        Log.e("Now advancedConfig", "get_img : ");
        UCrop.Options options = new UCrop.Options();
        // PNG output matches the .png destination name set in startCropActivity.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        return uCrop.withOptions(options);
    }

    /**
     * The result intent must carry a data Uri. Its string is sent to the gallery screen under the
     * vkm extra.
     */
    final void FreeHandCropIntent(Intent data) {
        Log.e("MAINACTIVITY Gallery", " Now Get Image and intent :  ");
        Intent intent = new Intent(MainPage.this, gallery.class);
        intent.putExtra("vkm", data.getData().toString());
        startActivity(intent);
    }

    /**
     * Scales to a fixed size by orientation, with no aspect lock. For example, 1200x1600 is
     * portrait, so both factors are 0.5 and the result is 600x800. A 1000x500 image gets factors
     * 0.8 and 1.2 and becomes 800x600, which stretches it. Returns null for a null source.
     */
    public Bitmap resizeBitmap(Bitmap sourceBitmap) {
        int bi_width = 0, bi_height = 0;
        Canvas canvas = new Canvas();
        if (sourceBitmap == null) {
            return null;
        }
        bi_height = sourceBitmap.getHeight();
        bi_width = sourceBitmap.getWidth();
        // portrait scales to 600x800, landscape to 800x600, square to 800x800
        int mScaleWidth = 0, mScaleHeight = 0;
        // The three tests are mutually exclusive, so exactly one target size is chosen.
        if (bi_height > bi_width) {
            mScaleWidth = 600;
            mScaleHeight = 800;
        }
        if (bi_width > bi_height) {
            mScaleWidth = 800;
            mScaleHeight = 600;
        }
        if (bi_width == bi_height) {
            mScaleWidth = 800;
            mScaleHeight = 800;
        }
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // Width and height are scaled separately, so the source aspect ratio is not kept.
        float scaleWidth = ((float) mScaleWidth) / ((float) width);
        float scaleHeight = ((float) mScaleHeight) / ((float) height);
        Matrix matrix = new Matrix();
        matrix.preScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(
                sourceBitmap, 0, 0, width, height, matrix, true);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(resizedBitmap, matrix, paint);
        return resizedBitmap;
    }

    /**
     * Below Marshmallow it opens the media picker at once. On Marshmallow or later it first needs
     * storage permission, and a tap without it only requests the permission, so the user must tap
     * again. Either way the pick returns under SELECT_FILE.
     */
    class GalleryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Log.e("MAINACTIVITY Gallery", " onClick ");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.e("MAINACTIVITY Gallery", " onClick IF");
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECT_FILE);
            } else {
                if (marshMallowPermission.checkPermissionForExternalStorage()) {
                    Log.e("MAINACTIVITY Gallery", " onClick ELSE IF");
                    final Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    getContentIntent.setType("image/*");

                    final Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickIntent.setType("image/*");

                    // The chooser offers GET_CONTENT as its main option, with the media-store pick
                    // added as an extra entry.
                    final Intent chooserIntent = Intent.createChooser(getContentIntent, "Select Image");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});

                    startActivityForResult(chooserIntent, SELECT_FILE);

                } else {
                    Log.e("MAINACTIVITY Gallery", " onClick ELSE");
                    marshMallowPermission.requestPermissionForExternalStorage();
                }
            }
        }
    }

    /**
     * On Marshmallow or later the camera screen opens only when both the camera and storage
     * permissions are held. Each tap requests at most one missing permission, camera first.
     */
    class CameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                startActivity(new Intent(MainPage.this, CameraPage.class));
            } else {
                if (marshMallowPermission.checkPermissionForCamera()) {
                    if (marshMallowPermission.checkPermissionForExternalStorage()) {
                        startActivity(new Intent(MainPage.this, CameraPage.class));
                    } else {
                        marshMallowPermission.requestPermissionForExternalStorage();
                    }
                } else {
                    marshMallowPermission.requestPermissionForCamera();
                }
            }
        }
    }

    /**
     * Fragments on the back stack are popped first; only an empty back stack shows the exit
     * dialog.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            ExitDialog d = new ExitDialog();
            Dialog dialog = d.createRateDialog(this);
            dialog.show();
        }
    }

    /**
     * Opens the store listing for this package, or shows a toast when no app handles market links.
     */
    class RateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainPage.this.getPackageName()));
                MainPage.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(MainPage.this.getApplicationContext(), "Sorry, Google Play is required to rate this app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shares a plain-text message that includes a store link built from this package name.
     */
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Use this app to set police uniform different country's clothes your photo \n Download Link:https://play.google.com/store/apps/details?id=" + MainPage.this.getPackageName());
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, MainPage.this.getResources().getString(paradva.nikunj.nikads.R.string.app_name));
            MainPage.this.startActivity(Intent.createChooser(shareIntent, "Share using"));

        }
    }

    /**
     * Starts the wait-screen sequence through intiatefor.
     */
    class UpgradeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            intiatefor();
        }
    }

    private void inappbilling() {
    }

    private void intiatefor() {
        setWaitScreen(true);
        onUpgradeAppButtonClicked();
    }

    /**
     * Creates a new cancelable spinner dialog in progressDialog on every call; true shows it,
     * false hides it if it is showing.
     */
    private void setWaitScreen(boolean set) {
        progressDialog = new ProgressDialog(MainPage.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Intialising...");
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(true);
        if (set) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing())
                progressDialog.hide();
        }
    }

    private void onUpgradeAppButtonClicked() {
        setWaitScreen(true);
    }

    /**
     * Modal message with a single ok button that only dismisses it.
     */
    private void alert(String message) {
        android.support.v7.app.AlertDialog.Builder bld = new android.support.v7.app.AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNegativeButton("ok", null);
        bld.create().show();
    }

    /**
     * Same as alert but with the text prefixed by "Error: ".
     */
    private void complain(String message) {
        alert("Error: " + message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
