package com.peltatia.whale.controller.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.peltatia.whale.R;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebActivityOld extends OldBaseActivity {

    /**
     * Both extras are read from the starting Intent; a missing title leaves the bar empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        ((TextView) findViewById(R.id.nav)).setText(getIntent().getStringExtra("title"));

        WebView webview = (WebView) findViewById(R.id.webview);
        // WebView ships with JavaScript and DOM storage off, so both are turned on here.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // Links and redirects stay in this view instead of opening a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
