/*
 * Stand-in for the ad library's exit dialog: a plain dialog asking to exit; yes finishes the
 * activity, no closes the dialog.
 */
package paradva.nikunj.nikads.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class ExitDialog {
    public Dialog createRateDialog(final Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .create();
    }
}
