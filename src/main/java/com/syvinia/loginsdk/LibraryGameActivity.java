/*
 * Builds its whole screen as one WebView and loads the url extra of its intent, which
 * GameSDK.redirectToLibraryGameActivity puts there.
 */
package com.syvinia.loginsdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows one page of the settings (a pref item such as customer service) from its "url" extra.
 */
public class LibraryGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
