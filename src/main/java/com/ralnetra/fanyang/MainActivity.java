/*
 * Shows the app's bundled web page in a WebView and gives the page's JavaScript a bridge object.
 * When the page asks for fullscreen video, the video view goes into a separate container, which
 * stays visible until the page leaves fullscreen.
 */
package com.ralnetra.fanyang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        WebView webView = findViewById(R.id.webview);
        FrameLayout customViewContainer = findViewById(R.id.customViewContainer);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Page scripts reach the bridge as window.Android, and the tests fetch it back under this
        // same name.
        webView.addJavascriptInterface(new WebViewJsBridge(this, webView), "Android");

        // 网页视频全屏时显示在customViewContainer中
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                customViewContainer.addView(view);
                customViewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView() {
                customViewContainer.removeAllViews();
                customViewContainer.setVisibility(View.GONE);
            }
        });

        // Loads index.html from the app's assets folder, not from the network.
        webView.loadUrl("file:///android_asset/index.html");
    }
}
