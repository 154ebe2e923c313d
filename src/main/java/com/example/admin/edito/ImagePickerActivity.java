/*
 * Lets the user either take a photo with a camera app or pick one from the media gallery. The
 * chosen image is loaded as a downsampled bitmap turned the right way up, stored in
 * Glob.selected_image with its size recorded in wi and he, and then Pick_photo is opened. The
 * camera path gives the camera app a content URI for the shared temp file and later decodes that
 * file. The gallery path turns the picked item into a file path through MediaStore and decodes it
 * the same way. The static CAMERA_IMAGE_MODE flag is set when the camera starts and cleared when
 * an image is loaded or rejected, so onCreate can load a pending capture in a fresh instance. On
 * the first launch, and on later launches until it succeeds, onCreate also unpacks overlay JSON
 * from a bundled zip asset and saves each record.
 */
package com.example.admin.edito;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.admin.edito.model.Responce;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ImagePickerActivity extends AppCompatActivity {
    /**
     * The temp file the camera app writes into and bitmapFromPath decodes; it is static, so every
     * instance shares it, and each onCreate reassigns it.
     */
    public static File file;
    /**
     * onActivityResult switches on these codes to tell a capture result from a gallery pick;
     * REQUEST_PERMISSIONS ties the storage permission request in onCreate to
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 11, PICK_IMAGE_REQUEST_CODE = 12, REQUEST_PERMISSIONS = 10;
    // these values are used while creating an intent to capture an image / pick from gallery
    // these values are returned back on intent onActivityResult
    private long cameraClickTime;

    private View imageOptionsPanel;
    private Button rateUs;
    /**
     * Target bound in pixels for the longer side of a decoded image; calculateInSampleSize shows
     * how close the decoded size comes to it.
     */
    private static final int SIZE_CONTRAINT = 2048;

    // needed to know whether we come after taking a photo or after pressing a picture from gallery...
    private static boolean CAMERA_IMAGE_MODE = false;
    /**
     * Width and height of the last bitmap stored in Glob.selected_image, written just before
     * Pick_photo is started.
     */
    public static int wi, he;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recomputed on each create; the camera button passes this file to the camera app through
        // FileProvider.
        file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.jpg");
        setContentView(R.layout.activity_image_picker);

        Log.d("photocollage", "___##ACTIVITY_ON_CREATE##___");
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // If the first result for this request is a denial, onRequestPermissionsResult closes the
        // picker.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);

        final View cameraButton = findViewById(R.id.btnCamera);
        final View galleryButton = findViewById(R.id.btnGallery);
        SharedPreferences preferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);

        // The key defaults to true, so a fresh install runs the overlay import.
        Boolean flag = preferences.getBoolean("isFirstRun", true);

        Log.e("0000000000000000000000", flag + ":");
        if (flag) {
            // Success sets the flag to false so the import is not repeated; failure leaves it true
            // and the import runs again on the next launch.
            flag = !getOffliendata();

        }
        // commit writes synchronously, so the flag is stored before the rest of onCreate runs.
        preferences.edit().putBoolean("isFirstRun", flag).commit();
        // A recreated picker gets the capture through onActivityResult.
        if (CAMERA_IMAGE_MODE && savedInstanceState == null) {

            try {
                // The flag is static and so outlives the instance that started the camera; with no
                // Intent, bitmapFromPath reads the capture straight from the temp file.
                bitmapFromPath(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("photocollage", "___##ACTIVITY_ON_CREATE_YES_EDITING##___");
        } else {
            Log.d("photocollage", "___##ACTIVITY_ON_CREATE_NO_EDITING##___");
        }

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle ACTION_IMAGE_CAPTURE, or the device reports no camera, the
                // click does nothing.
                if (camera.resolveActivity(ImagePickerActivity.this.getPackageManager()) != null) {
                    if(getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) )
                    {
                        // the camera app writes the photo into the shared temp file
                        Uri uri = FileProvider.getUriForFile(ImagePickerActivity.this,"com.example.admin.editor.fileprovider",file);
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                        // Every app that could handle the capture intent gets read and write
                        // access to the content URI, because whichever one the system picks must
                        // be able to write the photo to it.
                        List<ResolveInfo> resInfoList = ImagePickerActivity.this.getPackageManager().queryIntentActivities(camera, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            ImagePickerActivity.this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        Log.d("photocollage", "___##CAMERA_STARTED##___");
                        // Set before the camera starts so a recreated instance knows a capture is
                        // pending; cameraClickTime is the baseline for the staleness check in
                        // onActivityResult.
                        CAMERA_IMAGE_MODE = true;
                        cameraClickTime = System.currentTimeMillis();

                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                    }


                }
            }

        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Clearing the flag stops a later onCreate from loading an old camera capture
                // after a gallery pick.
                CAMERA_IMAGE_MODE = false;
                startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
            }


        });
    }

    /**
     * Adds the light-status-bar flag to the view's current visibility flags, so the other flags
     * stay set, and paints the status bar white; on versions before Lollipop it does nothing.
     */
    public static void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first result is checked because onCreate asks for a single permission; an empty
        // result array leaves the picker open.
        if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        Log.d("photocollage", "___##ACTIVITY_RESULT##___");
        Log.d("photocollage", requestCode + " - " + resultCode + " - " + data);

        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                // without RESULT_OK the photo is used only if it was written after the camera was started
                if (resultCode != RESULT_OK) {
                    final String path = file.getPath();
                    final ExifInterface exif;
                    try {
                        exif = new ExifInterface(path);
                        String date = exif.getAttribute(ExifInterface.TAG_DATETIME);
                        // EXIF date-times have whole-second precision and are parsed in the
                        // device's default time zone, then compared with the click time; a photo
                        // stamped at or before the click is treated as a leftover file from an
                        // earlier capture.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                        Date mDate = sdf.parse(date);
                        long timeInMilliseconds = mDate.getTime();
                        if (timeInMilliseconds - cameraClickTime <= 0) {
                            Log.d("photocollage", "___##FILE_NOT_UPDATED##___");
                            CAMERA_IMAGE_MODE = false;
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CAMERA_IMAGE_MODE = false;
                        return;
                    }
                }
                try {
                    // data is passed through, but bitmapFromPath reads the photo from the temp
                    // file set up in onCreate.
                    bitmapFromPath(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case PICK_IMAGE_REQUEST_CODE:
                if (resultCode != RESULT_OK) {
                    return;
                }

                if (data != null) {
                    try {
                        // look up the file path of the picked image
                        Uri selectedImage = data.getData();
                        String[] filePath = {MediaStore.Images.Media.DATA};

                        // The DATA column holds the media item's file path; the finally block
                        // closes the cursor even when reading it fails.
                        Cursor c = getContentResolver().query(selectedImage, filePath,
                                null, null, null);
                        String picturePath;
                        try {
                            c.moveToFirst();
                            picturePath = c.getString(c.getColumnIndex(filePath[0]));
                        } finally {
                            c.close();
                        }

                        System.err.println("Image Path =====>" + picturePath);

                        ExifInterface ei = new ExifInterface(picturePath);
                        // A missing size tag reads as -1 for that side.
                        int imageWidth = ei.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1);
                        int imageLength = ei.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, -1);

                        // downsample so that the longer side stays near SIZE_CONTRAINT
                        int size = Math.max(imageWidth, imageLength);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A negative maximum means both tags were missing, so the size is read
                        // from the file header instead.
                        if (size < 0) {
                            size = imageSize(picturePath, options);
                        }
                        if (size > SIZE_CONTRAINT) {
                            // For a long side of 5000 the factor is 2, so the bitmap decodes at
                            // about 2500; for 3000 it stays 1 and decodes at full size.
                            options.inSampleSize = calculateInSampleSize(size, SIZE_CONTRAINT);
                        }

                        Log.d("samplesize", options.inSampleSize + " !");
                        Log.d("samplesize", size + " - " + SIZE_CONTRAINT + " - " + imageWidth + "," + imageLength);
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
                        Matrix matrix = getOrientationMatrixForImage(picturePath);
                        // createBitmap applies the orientation matrix so the pixels come out
                        // upright; filter true smooths the transformed result.
                        Glob.selected_image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        wi = Glob.selected_image.getWidth();
                        he = Glob.selected_image.getHeight();
                        // The picker finishes only after a successful gallery load; any exception
                        // above leaves it open with nothing loaded.
                        startActivity(new Intent(ImagePickerActivity.this, Pick_photo.class));
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
                // Any request code other than the two above shows a long toast and loads nothing.
                Toast.makeText(this, "REQUEST CODE NOT IDENTIFIED", Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Decodes the temp capture file with the same EXIF-based downsampling and orientation handling
     * as the gallery path, but forces ARGB_8888. It stores the result in Glob.selected_image with
     * its size in wi and he, clears the pending-capture flag and starts Pick_photo without
     * finishing the picker.
     */
    private void bitmapFromPath(Intent data) throws IOException {

        final String path = file.getPath();
        Log.e("photocollage", "path = " + path);
        if (path.equals("") && path.equals("null")) {
            if (data != null) Glob.selected_image = (Bitmap) data.getExtras().get("data");
        } else {
            Log.d("photocollage", "___##CAMERA_SHOULD WORK##___");
            ExifInterface ei = new ExifInterface(path);
            int imageWidth = ei.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1);
            int imageLength = ei.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, -1);

            int size = Math.max(imageWidth, imageLength);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (size < 0) {
                size = imageSize(path, options);
            }
            if (size > SIZE_CONTRAINT) {
                options.inSampleSize = calculateInSampleSize(size, SIZE_CONTRAINT);
            }
            // ARGB_8888 stores four bytes per pixel, with full alpha and colour precision.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            Matrix matrix = getOrientationMatrixForImage(path);
            Glob.selected_image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        wi = Glob.selected_image.getWidth();
        he = Glob.selected_image.getHeight();
        // Cleared so that a later onCreate does not load the same capture again.
        CAMERA_IMAGE_MODE = false;
        startActivity(new Intent(ImagePickerActivity.this, Pick_photo.class));

    }

    /**
     * Maps the EXIF orientation tag to a transform that turns the stored pixels upright; an absent
     * tag reads as normal, and any value not listed returns the identity matrix.
     */
    private Matrix getOrientationMatrixForImage(String imagePath) throws IOException {
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            Log.i("", "");
        }
        ExifInterface exif = new ExifInterface(imageFile.getPath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotate = 0;
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                matrix.setRotate(rotate);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                matrix.setRotate(rotate);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                matrix.setRotate(rotate);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1f, 1f);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // A vertical flip is built as a 180-degree rotation followed by a horizontal
                // mirror, since postScale applies after the rotation.
                matrix.setRotate(180f);
                matrix.postScale(-1f, 1f);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Transpose and transverse are a quarter turn in one direction or the other,
                // followed by the same horizontal mirror.
                matrix.setRotate(90f);
                matrix.postScale(-1f, 1f);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90f);
                matrix.postScale(-1f, 1f);
                break;
        }
        return matrix;
    }



    /** The longer side of the image file, for images whose metadata has no size tags. */
    private static int imageSize(String path, BitmapFactory.Options options) {
        // With inJustDecodeBounds set, only the header is read, filling outWidth and outHeight
        // without allocating pixels. The flag is reset so the same options object can decode
        // pixels afterwards. If the header cannot be read, the sizes are -1 and no sampling is
        // applied.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        return Math.max(options.outWidth, options.outHeight);
    }

    /**
     * Returns a power of two for BitmapFactory's inSampleSize. The width is halved first; then the
     * factor doubles while the halved width divided by the factor is still at least newWidth. For
     * 5000 and 2048: 2500 gives factor 2, then 1250 stops, so the decode is 2500. For 9000 the
     * factor is 4, giving 2250. The decoded side therefore lands between newWidth and about twice
     * newWidth, and any width at or below newWidth gives 1.
     */
    public static int calculateInSampleSize(int width, int newWidth) {
        int samplingFactor = 1;
        if (width > newWidth) {
            width /= 2;
            while (width / samplingFactor >= newWidth) {
                samplingFactor *= 2;
            }
        }
        return samplingFactor;
    }


    public void imagepath() {

    }

    /** Loads the bundled overlay data into the table; false if it could not be read or saved. */
    private boolean getOffliendata() {

        ZipFile zipFile;
        // The asset zip is copied to the cache first because the zip library opens it as a File
        // rather than as an asset stream.
        String copiedPath = copyFile("overlayimg.zip");

        if (copiedPath != null) {

            try {
                zipFile = new ZipFile(new File(copiedPath));
                if (zipFile.isEncrypted()) {
                    // When the archive is encrypted, its password is the string etr returns.
                    zipFile.setPassword(etr(""));
                }
                // Only overlayimg.json is extracted, into the cache directory where the read below
                // looks for it.
                zipFile.extractFile("overlayimg.json", this.getCacheDir().getAbsolutePath());

                Log.e("this", "successfull:    " + copiedPath);

            } catch (ZipException e) {
                Log.e("this", "exception" + e);
                e.printStackTrace();
            }

        }

        try {

            // The JSON is read even when the copy or extraction failed, so a copy left in the
            // cache by an earlier run can still be used; a missing file throws and the method
            // returns false.
            String str_json = getStringFromFile(this.getCacheDir().getAbsolutePath() + "/" + "overlayimg.json");
            Log.e("", str_json + ":");

            Responce responce = new Gson().fromJson(str_json, Responce.class);

            for (int i = 0; i < responce.getRecords().size(); i++) {
                // save is called on each record in list order; records saved before a later
                // failure stay saved.
                responce.getRecords().get(i).save();
                Log.e("", i + ":");
            }
            // An empty record list makes get(0) throw, so the method then returns false and the
            // import runs again on the next launch.
            Log.e("responce", responce.getRecords().get(0).getCatName() + ":");
            return true;
        } catch (Exception e) {
            Log.e("Exception", e + ":");
            e.printStackTrace();
        }
        return false;
    }

    private String copyFile(String filename) {
        AssetManager assetManager = this.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(filename);
            // The cache copy keeps the asset's file name and overwrites any earlier copy.
            File outFile = new File(this.getCacheDir().getAbsolutePath() + "/" + filename);
            out = new FileOutputStream(outFile);
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            return outFile.getPath();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
        return null;

    }

    /**
     * XORs each character of data with the key character at the same index modulo the key length,
     * so the result has the same length as data.
     */
    private static String etr(String data) {
        String cipherKey = "";
        char[] key = cipherKey.toCharArray();
        StringBuilder etr = new StringBuilder();

        for (int i = 0; i < data.length(); i++)
            etr.append((char) (data.charAt(i) ^ key[i % key.length]));
        return etr.toString();
    }

    /**
     * Reads the whole file as text through convertStreamToString.
     */
    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    /**
     * Lines are read without their terminators and each is rejoined with a newline, so CRLF
     * endings become newlines and a non-empty result always ends with one; bytes are decoded with
     * the platform default charset.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }
}
