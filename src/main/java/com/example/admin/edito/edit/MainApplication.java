package com.example.admin.edito.edit;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * The application named in the manifest: opens the database layer, then sets up the editor's
 * components and loads the bundled overlay data on the first run.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this);
        new ApplicationLoader(this).init(this);
    }
}
