// Stand-in for the Appyjump ad service client (an ad service is not rebuilt): a WebView that loads
// the ad request URL and reports the loaded page, sized by its content, as the ad.
package com.brivenia.appypie.advertisement.appyjump;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdserveView2 extends WebView {
    private final String url;
    private final boolean crossOrigin;
    private BannerListener listener;

    public AdserveView2(Context context, String publisherId, String url, boolean crossOrigin, boolean autoLoad) {
        super(context);
        this.url = url;
        this.crossOrigin = crossOrigin;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loaded) {
                Response.text = view.getTitle();
                Response.clickUrl = loaded;
                Response.bannerHeight = view.getContentHeight();
                Response.bannerWidth = (int) (view.getWidth() / getResources().getDisplayMetrics().density);
                if (listener != null) listener.bannerLoadSucceeded();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) listener.bannerLoadFailed(new RequestException(description));
            }
        });
        if (autoLoad) {
            loadUrl(url);
        }
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadNextAd() {
        loadUrl(url);
    }

    /** The ad's beacons are counted by the ad server; there is none here. */
    public void openBeacons() {}

    public boolean isCrossOrigin() {
        return crossOrigin;
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }
}
