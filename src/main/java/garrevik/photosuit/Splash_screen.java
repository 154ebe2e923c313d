/*
 * Configures the library splash screen's colours, logo, title text, font and animation timings in
 * initSplash. When the library reports its animations finished, it opens MainPage and finishes, so
 * back from MainPage does not return here.
 */
package garrevik.photosuit;

import android.content.Intent;

import com.daimajia.androidanimations.library.Techniques;
import com.example.admin.edito.R;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public class Splash_screen extends AwesomeSplash {

    @Override
    public void initSplash(ConfigSplash configSplash) {
        // Resources come from three different generated R classes, and each ID must exist in the
        // package it is read from.
        configSplash.setBackgroundColor(R.color.colorPrimary);
        configSplash.setAnimCircularRevealDuration(2000);
        configSplash.setRevealFlagX(4);
        configSplash.setRevealFlagY(2);
        configSplash.setLogoSplash(vivek_hirpara.policephotosuit.R.drawable.icon);
        configSplash.setAnimLogoSplashDuration(1000);
        configSplash.setAnimLogoSplashTechnique(Techniques.Bounce);
        configSplash.setTitleSplash(getResources().getString(paradva.nikunj.nikads.R.string.app_name));
        configSplash.setTitleTextColor(vivek_hirpara.policephotosuit.R.color.spleshtext);
        configSplash.setTitleTextSize(30f);
        configSplash.setAnimTitleDuration(3000);
        configSplash.setAnimTitleTechnique(Techniques.FlipInX);
        configSplash.setTitleFont("PoetsenOne-Regular.otf");
    }

    @Override
    public void animationsFinished() {

        // The application context starts MainPage without the splash's own task state, and finish
        // drops the splash from the back stack.
        Intent in = new Intent(getApplicationContext(), MainPage.class);
        startActivity(in);
        finish();

    }
}
