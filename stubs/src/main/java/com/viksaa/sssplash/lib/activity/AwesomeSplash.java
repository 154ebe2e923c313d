/*
 * Stand-in for the splash library's activity (the library is not served): it shows the configured
 * background colour, logo and title, plays the daimajia techniques on logo and title for the given
 * durations, and calls animationsFinished() when the title animation ends.
 */
package com.viksaa.sssplash.lib.activity;

import android.animation.Animator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

/**
 * Builds the splash screen in code from what initSplash puts into ConfigSplash, and starts the
 * logo and title animations together; animationsFinished comes when the title animation ends. The
 * library first plays a circular reveal of the background and then runs the logo and title
 * animations one after the other.
 */
public abstract class AwesomeSplash extends AppCompatActivity {

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigSplash config = new ConfigSplash();
        initSplash(config);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(ContextCompat.getColor(this, config.getBackgroundColor()));

        ImageView logo = new ImageView(this);
        logo.setImageResource(config.getLogoSplash());
        root.addView(logo);

        TextView title = new TextView(this);
        title.setText(config.getTitleSplash());
        title.setTextColor(ContextCompat.getColor(this, config.getTitleTextColor()));
        title.setTextSize(config.getTitleTextSize());
        title.setTypeface(Typeface.createFromAsset(getAssets(), config.getTitleFont()));
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        setContentView(root);

        YoYo.with(config.getAnimLogoSplashTechnique()).duration(config.getAnimLogoSplashDuration()).playOn(logo);
        YoYo.with(config.getAnimTitleTechnique()).duration(config.getAnimTitleDuration())
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        animationsFinished();
                    }
                }).playOn(title);
    }
}
