/*
 * Fills the screen with a WebView that loads the URL from the intent's "link" extra. The screen
 * closes when the action bar's up arrow is pressed.
 */
package com.norvodor.gmaniag.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

public class ActivityPolicyTerms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only closes this screen, which returns to whatever started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
