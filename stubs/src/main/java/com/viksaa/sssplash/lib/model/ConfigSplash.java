/*
 * Stand-in for the splash library's settings (the library is not served): it keeps what the
 * splash screen sets, for AwesomeSplash to show.
 */
package com.viksaa.sssplash.lib.model;

import com.daimajia.androidanimations.library.Techniques;

/**
 * Holds only what the splash screen sets. The reveal duration and reveal flags have setters but no
 * getters, and AwesomeSplash here never reads them, whereas the library uses them to drive its
 * circular reveal of the background.
 */
public class ConfigSplash {
    int backgroundColor;
    int animCircularRevealDuration;
    int revealFlagX;
    int revealFlagY;
    int logoSplash;
    int animLogoSplashDuration;
    Techniques animLogoSplashTechnique;
    String titleSplash;
    int titleTextColor;
    float titleTextSize;
    int animTitleDuration;
    Techniques animTitleTechnique;
    String titleFont;

    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int colorRes) { backgroundColor = colorRes; }
    public void setAnimCircularRevealDuration(int duration) { animCircularRevealDuration = duration; }
    public void setRevealFlagX(int flag) { revealFlagX = flag; }
    public void setRevealFlagY(int flag) { revealFlagY = flag; }
    public int getLogoSplash() { return logoSplash; }
    public void setLogoSplash(int drawableRes) { logoSplash = drawableRes; }
    public int getAnimLogoSplashDuration() { return animLogoSplashDuration; }
    public void setAnimLogoSplashDuration(int duration) { animLogoSplashDuration = duration; }
    public Techniques getAnimLogoSplashTechnique() { return animLogoSplashTechnique; }
    public void setAnimLogoSplashTechnique(Techniques technique) { animLogoSplashTechnique = technique; }
    public String getTitleSplash() { return titleSplash; }
    public void setTitleSplash(String title) { titleSplash = title; }
    public int getTitleTextColor() { return titleTextColor; }
    public void setTitleTextColor(int colorRes) { titleTextColor = colorRes; }
    public float getTitleTextSize() { return titleTextSize; }
    public void setTitleTextSize(float size) { titleTextSize = size; }
    public int getAnimTitleDuration() { return animTitleDuration; }
    public void setAnimTitleDuration(int duration) { animTitleDuration = duration; }
    public Techniques getAnimTitleTechnique() { return animTitleTechnique; }
    public void setAnimTitleTechnique(Techniques technique) { animTitleTechnique = technique; }
    public String getTitleFont() { return titleFont; }
    public void setTitleFont(String assetName) { titleFont = assetName; }
}
