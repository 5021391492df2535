/*
 * Shows a single web page with JavaScript enabled, titled from the intent's "headerName".
 */
package com.brivenia.appypie;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivenia.appypie.customView.AppCompactView;

/**
 * The in-app browser: shows the "url" extra under the title "headerName".
 */
public class WebsiteViewActivity extends AppCompactView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_website_view);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        setTitle(getIntent().getStringExtra("headerName"));
    }
}
