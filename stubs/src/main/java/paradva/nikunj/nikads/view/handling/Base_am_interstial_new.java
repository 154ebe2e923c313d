/*
 * Stand-in for the ad library's interstitial (ads are an outside service and are not rebuilt
 * here): it loads and shows no ad.
 */
package paradva.nikunj.nikads.view.handling;

import android.app.Activity;

public class Base_am_interstial_new {
    public Base_am_interstial_new(Activity activity) {
    }
}
