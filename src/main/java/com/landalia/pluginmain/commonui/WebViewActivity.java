/*
 * Shows one web page full screen in a WebView created in code. start packs the URL into the
 * Intent, and onCreate reads it back and loads it.
 */
package com.landalia.pluginmain.commonui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landalia.plugincommonbase.BaseActivity;

/**
 * Shows the page at the URL passed under EXTRA_URL (KEY_URL is the same key).
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "EXTRA_URL";
    /**
     * Both names hold the same string, so an extra put under either one reaches onCreate.
     */
    public static final String KEY_URL = EXTRA_URL;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link taps loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
