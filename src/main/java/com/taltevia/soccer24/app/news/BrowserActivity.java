package com.taltevia.soccer24.app.news;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.core.ParentActivity;

/**
 * Shows the page in the "URL" extra; links tapped there open in the same WebView.
 */
public class BrowserActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        WebView webView = (WebView) findViewById(R.id.webview);
        // A WebViewClient keeps link taps inside this WebView instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The setting applies to every page opened in this WebView, including pages reached
        // through links.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
