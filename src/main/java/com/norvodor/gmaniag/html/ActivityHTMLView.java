/*
 * Reads the referring link saved in preferences and puts it in the intent's "link" extra before
 * WebviewActivity's onCreate runs, so the base screen loads it.
 */
package com.norvodor.gmaniag.html;

import android.os.Bundle;

import com.norvodor.gmaniag.ui.WebviewActivity;

/* Shows the referring link of the campaign that brought the user, as WebviewActivity shows a game. */
public class ActivityHTMLView extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("link", Utility.getReferringLink(this));
        super.onCreate(savedInstanceState);
    }
}
