/*
 * Loads the app's configuration when the process starts, before any activity, and builds the
 * ExoPlayer data sources that the audio player uses.
 */
package com.brivenia.appypie;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

/**
 * The application class: loads the app's configuration before any screen runs, and builds the
 * audio player's data sources.
 */
public class AppypieApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // loadConfiguration fills the static values that activities read, so it has to run here,
        // ahead of every screen.
        HomeActivity.loadConfiguration(this);
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Local, asset and content URIs are read directly, while http(s) goes to the HTTP factory
        // below; both report to the same bandwidth meter.
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter);
    }

    /** No extension renderers are bundled. */
    public boolean useExtensionRenderers() {
        return false;
    }
}
