/*
 * Shows the privacy policy page bundled in the app's assets by loading its android_asset file URL
 * into a WebView set as the whole screen.
 */
package com.dormenia.fingerdrumspads_octapaddrumming;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class privacypolicy extends AppCompatActivity {
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView  = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/privacypolicy.html");

    }
}
