/*
 * Click handler for a dialog button. It passes the stored result intent to
 * MainPage.FreeHandCropIntent, which opens the gallery screen, and then cancels the dialog.
 */
package garrevik.photosuit;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class FreeHandCropClickListener implements View.OnClickListener {

    final Intent data;
    final Dialog dialog;
    final MainPage page;

    FreeHandCropClickListener(MainPage page, Intent data, Dialog dialog) {
        this.page = page;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        page.FreeHandCropIntent(data);
        dialog.cancel();
    }
}
