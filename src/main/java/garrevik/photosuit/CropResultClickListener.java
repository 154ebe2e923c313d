package garrevik.photosuit;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.yalantis.ucrop.UCrop;

class CropResultClickListener implements View.OnClickListener {

    final int requestCode;
    final int resultCode;
    final Intent data;
    final Dialog dialog;
    final MainPage page;

    CropResultClickListener(MainPage page, int requestCode, Intent data, int resultCode, Dialog dialog) {
        this.page = page;
        this.requestCode = requestCode;
        this.data = data;
        this.resultCode = resultCode;
        this.dialog = dialog;
    }

    /**
     * Picks the path by request code: a gallery pick starts uCrop, a uCrop result other than an
     * error is handled directly. An error result code is checked separately, so it applies to
     * either path. The dialog is always cancelled.
     */
    @Override
    public void onClick(View v) {
        if (requestCode == MainPage.SELECT_FILE) {
            Log.e("Now Request Code", "if is Run");
            Uri uri = data.getData();
            if (uri != null) {
                Log.e("Now Selected Uri", "if is Run");
                Log.e("Now Selected Uri", "is " + uri);
                page.startCropActivity(data.getData());
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode != UCrop.RESULT_ERROR) {
            Log.e("Now handleCropResult", "in onActivityResult elseIF ");
            page.handleCropResult(data);
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            page.handleCropError(data);
        }

        dialog.cancel();
    }
}
