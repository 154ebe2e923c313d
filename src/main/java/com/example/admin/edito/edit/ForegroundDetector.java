/*
 * Registers itself for the application's activity callbacks when constructed, and counts
 * activities that are started but not yet stopped. isForeground is true while that count is above
 * zero. Only the start and stop callbacks change the state.
 */
package com.example.admin.edito.edit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities of the application, so it knows whether the app is in the
 * foreground.
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {
    /**
     * Rises on each start and falls on each stop. When the app moves between two of its own
     * activities, the new one starts before the old one stops, so the count stays above zero.
     */
    private int started;

    public ForegroundDetector(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
