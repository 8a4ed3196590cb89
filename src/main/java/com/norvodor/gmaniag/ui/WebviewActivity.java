/*
 * Full-screen WebView that loads the URL passed in the "link" extra. readExtra must run before
 * initVGPlusWebView. That method turns on JavaScript, DOM storage and a wide viewport, then either
 * loads the link or shows the error layout when Utility reports no network. The Back key walks the
 * WebView history before closing the activity. The WebView is paused and resumed together with the
 * activity.
 */
package com.norvodor.gmaniag.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.norvodor.gmaniag.R;
import com.norvodor.gmaniag.html.Utility;
import com.norvodor.gmaniag.models.Logcat;

public class WebviewActivity extends AppCompatActivity {

    public static final String tag = "WebviewActivity";
    private WebView VGwebView;
    private LinearLayout mLayoutError;
    private boolean started = true;
    /**
     * Stays null when the extra is missing or its value is null.
     */
    private String link = null;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        readExtra();
        initVGPlusWebView();
    }

    private void readExtra() {

        if (getIntent().hasExtra("link") && getIntent().getExtras().getString("link") != null) {
            link = getIntent().getExtras().getString("link");
        }
    }

    public void initVGPlusWebView() {
        VGwebView = findViewById(R.id.webview_portal);
        mLayoutError = findViewById(R.id.layout_error);
        // CookieManager is a process-wide singleton, so this turns cookies on for every WebView in
        // the app, not just this one.
        CookieManager.getInstance().setAcceptCookie(true);

        VGwebView.getSettings().setJavaScriptEnabled(true);
        VGwebView.getSettings().setUseWideViewPort(true);
        VGwebView.getSettings().setLoadWithOverviewMode(true);
        VGwebView.getSettings().setDomStorageEnabled(true);
        VGwebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        VGwebView.setWebChromeClient(new WebChromeClient());
        VGwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logcat.e(tag, "onPageFinished url: " + url);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logcat.e(tag, "shouldOverrideUrlLoading url: " + url);
                // Returning the default result lets the WebView load the URL itself; this override
                // only logs it.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Connectivity is checked once, here at creation; the choice between page and error layout
        // is made only at this point.
        if (Utility.isNetworkAvailable(this)) {
            mLayoutError.setVisibility(View.GONE);
            VGwebView.setVisibility(View.VISIBLE);
            VGwebView.loadUrl(link);
        } else {
            mLayoutError.setVisibility(View.VISIBLE);
            VGwebView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        VGwebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        VGwebView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back steps through pages visited inside the WebView and closes the activity only
                // when there is no earlier page.
                if (VGwebView.canGoBack()) {
                    VGwebView.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        VGwebView.loadUrl("about:blank");

    }


}
