/*
 * Asks the system camera to write a full-size photo to camera.jpg in the app's external Pictures
 * folder, reached through a FileProvider URI. On success it decodes that file, has the live
 * MainPage resize it into the shared foreground, and passes the file URI on to the crop chooser.
 * The activity finishes after any result, so it exists only for the capture.
 */
package garrevik.photosuit;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

/**
 * Takes a photo through the system camera into a file of the app; the photo then goes the way a
 * gallery pick goes: resized into MainPage.image_foreground, then CropChooseActivity with "path".
 */
public class CameraPage extends AppCompatActivity {
    static final int REQUEST_CAMERA = 1;
    File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file is set before the saved-state check, so a recreated activity still knows where
        // the camera wrote when the result arrives.
        photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera.jpg");
        // On recreation the camera is already open, and returning here keeps it from being
        // launched a second time.
        if (savedInstanceState != null) return;
        Uri uri = FileProvider.getUriForFile(this, "com.example.admin.editor.fileprovider", photo);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app needs both grants to write through the content URI in EXTRA_OUTPUT.
        camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camera, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            MainPage.image_foreground = ((MainPage) MainPage.MainActivity)
                    .resizeBitmap(BitmapFactory.decodeFile(photo.getPath()));
            Intent intent = new Intent(this, CropChooseActivity.class);
            intent.putExtra("path", Uri.fromFile(photo).toString());
            startActivity(intent);
        }
        finish();
    }
}
