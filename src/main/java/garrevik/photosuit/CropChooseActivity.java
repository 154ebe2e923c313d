/*
 * Reads the photo URI from the "path" extra and shows MainPage.image_foreground as the preview. It
 * then opens a dialog whose two buttons give that URI to listeners bound to the running MainPage,
 * which MainPage.MainActivity must hold before this screen starts. Cancelling the dialog finishes
 * the screen.
 */
package garrevik.photosuit;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import vivek_hirpara.policephotosuit.R;

/**
 * Shows the picked photo and asks how to crop it: with uCrop, or free hand. Both choices act on
 * the live MainPage; this screen closes with the dialog.
 */
public class CropChooseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_choose);
        Uri uri = Uri.parse(getIntent().getStringExtra("path"));
        ((ImageView) findViewById(R.id.crop_preview)).setImageBitmap(MainPage.image_foreground);

        // The listeners get the URI inside an Intent, next to a request code and RESULT_OK, which
        // are the parts of an activity result.
        Intent data = new Intent().setData(uri);
        MainPage page = (MainPage) MainPage.MainActivity;
        Dialog dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_crop_choose);
        dialog.findViewById(R.id.crop_square).setOnClickListener(
                new CropResultClickListener(page, MainPage.SELECT_FILE, data, Activity.RESULT_OK, dialog));
        dialog.findViewById(R.id.crop_free).setOnClickListener(new FreeHandCropClickListener(page, data, dialog));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
