package com.brivenia.appypie;

import android.app.Application;

/**
 * The application class: loads the app's configuration before any screen runs.
 */
public class AppypieApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HomeActivity.loadConfiguration(this);
    }
}
