/*
 * Start screen that picks one of seven layouts from the static NUMBER and fills a horizontal list
 * with ad entries from Util.getallAdsApps. It routes four buttons: a list screen, a store rating
 * page, a plain-text share of the app's store link, and MainPage. onCreate must run setcontent
 * before initView, because initView looks up views in whichever layout was set.
 */
package garrevik.photosuit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;

import paradva.nikunj.nikads.R;
import paradva.nikunj.nikads.view.adapter.AdsAdapter_start_1;
import paradva.nikunj.nikads.view.handling.Base_am_interstial_new;
import paradva.nikunj.nikads.view.handling.Native;
import paradva.nikunj.nikads.view.model.AdsResponce;
import paradva.nikunj.nikads.view.ui.NativeAdListActivity;
import paradva.nikunj.nikads.view.util.Transition;
import paradva.nikunj.nikads.view.util.Util;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView bg, start, more, rate, share;
    private RecyclerView adRecyler;
    private RelativeLayout adContainer;
    /**
     * Chooses the layout in setcontent and is also passed to AdsAdapter_start_1; it is read during
     * onCreate, so a new value applies only to activities created afterwards.
     */
    public static int NUMBER = 3;
    Base_am_interstial_new base_am_interstial_new;

    /**
     * Builds the link from the running package name, so the same code gives the matching store
     * link for whatever app id it runs under. It sends ACTION_SEND with text/plain without a
     * chooser, leaving selection to the system.
     */
    public static void shareApp(Context context) {
        String appName = context.getPackageName();
        Intent txtIntent = new Intent();
        txtIntent.setAction(Intent.ACTION_SEND);
        txtIntent.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=" + appName);
        txtIntent.setType("text/plain");
        context.startActivity(txtIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setcontent();
        base_am_interstial_new=new Base_am_interstial_new(this);
        /**
         * initialise views
         */
        initView();
    }

    private void setcontent() {
        // Values 1 to 7 map to start_screen_1 through start_screen_7; any other value, e.g. 0 or
        // 8, falls back to start_screen_1 like case 1.
        switch (NUMBER) {
            case 1:
                setContentView(R.layout.start_screen_1);
                break;
            case 2:
                setContentView(R.layout.start_screen_2);
                break;
            case 3:
                setContentView(R.layout.start_screen_3);
                break;
            case 4:
                setContentView(R.layout.start_screen_4);
                break;
            case 5:
                setContentView(R.layout.start_screen_5);
                break;
            case 6:
                setContentView(R.layout.start_screen_6);
                break;
            case 7:
                setContentView(R.layout.start_screen_7);
                break;
            default:
                setContentView(R.layout.start_screen_1);
                break;
        }
    }

    private void initView() {
        bg = findViewById(R.id.bg);
        start = findViewById(com.airbnb.lottie.R.id.start);
        more = findViewById(R.id.more);
        rate = findViewById(R.id.rate);
        share = findViewById(R.id.share);
        adContainer = findViewById(com.facebook.ads.R.id.ad_container);
        adRecyler = findViewById(R.id.ad_recyler);
        // Horizontal, non-reversed layout, so ad entries scroll side to side.
        adRecyler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        Native.Admob(this, adContainer, true);
        List<AdsResponce> ads= Util.getallAdsApps(this);
        // The list is made visible only when ads exist. With none it keeps the visibility set in
        // the layout, though the adapter is still attached with the empty list.
        if (ads.size()>0) {
            adRecyler.setVisibility(View.VISIBLE);
        }
        adRecyler.setAdapter(new AdsAdapter_start_1(this, ads,NUMBER));
        // The activity itself handles all four clicks, dispatching on view id in onClick.
        start.setOnClickListener(this);
        rate.setOnClickListener(this);
        more.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids are compared with if/else rather than switch, which compiles whether or not the R
        // fields are compile-time constants.
        int id = view.getId();
        if (id == R.id.more) {
            startActivity(new Intent(this, NativeAdListActivity.class));
        } else if (id == R.id.rate) {
            // The market scheme needs a store app installed.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Sorry, Google Play is required to rate this app", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.share) {
            shareApp(this);
        } else if (id == com.airbnb.lottie.R.id.start) {
            // finish after starting MainPage removes this screen from the back stack, so back from
            // MainPage does not return here.
            startActivity(new Intent(this, MainPage.class));
            Transition.swipeLeft(this);
            finish();
        }
    }
}
