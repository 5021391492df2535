// Stand-in for the Appyjump ad service client (an ad service is not rebuilt): a plain full-screen
// view of the ad it is given ("clickurl"); back closes it.
package com.brivenia.appypie.advertisement.appyjump;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class AdsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView ad = new WebView(this);
        setContentView(ad);
        ad.loadUrl(getIntent().getStringExtra("clickurl"));
    }
}
