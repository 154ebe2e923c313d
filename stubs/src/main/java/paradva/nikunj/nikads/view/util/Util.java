/*
 * Stand-in for the ad library's helper: the promoted-apps service is not rebuilt, so there are no
 * apps to list.
 */
package paradva.nikunj.nikads.view.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import paradva.nikunj.nikads.view.model.AdsResponce;

public class Util {
    public static List<AdsResponce> getallAdsApps(Context context) {
        return new ArrayList<>();
    }
}
