/*
 * Stand-in for the ad library's banner (ads are an outside service and are not rebuilt here):
 * it shows no ad and leaves the container empty.
 */
package paradva.nikunj.nikads.view.handling;

import android.app.Activity;
import android.widget.RelativeLayout;

public class Banner {
    public static void Admob(Activity activity, RelativeLayout container) {
    }
}
