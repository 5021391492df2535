package com.brivenia.appypie;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The host's web engine as tests see it: remembers every web view that was asked to load a page. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /**
     * The list is static and never cleared here, so it holds views from every earlier load in the
     * same run.
     */
    public static final List<WebView> loading = new ArrayList<>();
    @RealObject WebView real;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Each view is recorded before the load itself.
        loading.add(real);
        super.loadUrl(url);
    }
}
