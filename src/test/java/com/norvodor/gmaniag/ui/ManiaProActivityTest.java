/*
 * Robolectric tests of the game catalogue. It must list the feed's four games and keep no adapter
 * in a static field once closed. A tapped game must open in WebviewActivity with that game's link,
 * and the error layout must replace the page when offline. The menu must open the terms and
 * privacy pages. Each next activity is built from the intent the previous one started, so extras
 * pass along as they would on a device.
 */
package com.norvodor.gmaniag.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norvodor.gmaniag.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManiaProActivityTest {

    /**
     * The list's adapter arrives after setup. This polls up to 100 times, 20 ms apart (about 2 s),
     * idling the main looper each time so posted work runs. It returns even if no adapter came.
     */
    private ManiaProActivity launchCatalogue() throws InterruptedException {
        ManiaProActivity activity = Robolectric.buildActivity(ManiaProActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_free);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private WebviewActivity openGame(ManiaProActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list_free);
        // Positions index the laid-out children, so the game must be on screen. The click is
        // expected to start WebviewActivity.
        list.getChildAt(position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    @Test
    public void catalogueShowsTheGamesOfTheFeed() throws Exception {
        RecyclerView list = launchCatalogue().findViewById(R.id.list_free);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(4, list.getChildCount());
    }

    @Test
    public void aClosedCatalogueKeepsNoStaticAdapter() throws Exception {
        launchCatalogue().finish();
        // Reads every static field of the activity with get(null) and fails if any of them still
        // holds a ContentAdapter after finish.
        for (Field field : ManiaProActivity.class.getDeclaredFields())
            if (Modifier.isStatic(field.getModifiers())) assertFalse(field.get(null) instanceof ContentAdapter);
    }

    @Test
    public void tappingAGameLoadsItsLink() throws Exception {
        WebviewActivity game = openGame(launchCatalogue(), 1);
        WebView webView = game.findViewById(R.id.webview_portal);
        assertEquals("https://games.example.com/racing/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, game.findViewById(R.id.layout_error).getVisibility());
        // With only one page loaded, back is expected to close the game rather than move back
        // inside the WebView.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
    }

    @Test
    public void withoutNetworkAGameShowsTheError() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network, so a connectivity check like Utility.isNetworkAvailable would
        // return false.
        shadowOf(manager).setActiveNetworkInfo(null);
        WebviewActivity game = openGame(launchCatalogue(), 0);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.webview_portal).getVisibility());
    }

    @Test
    public void menuOpensTermsAndPrivacyPages() throws Exception {
        ManiaProActivity activity = launchCatalogue();
        int[] items = {R.id.action_terms, R.id.action_privacy};
        // Matched by index with items.
        String[] pages = {"file:///android_asset/termsofuse.htm", "file:///android_asset/privacypolicy.htm"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityPolicyTerms.class.getName(), intent.getComponent().getClassName());
            ActivityPolicyTerms page = Robolectric.buildActivity(ActivityPolicyTerms.class, intent).setup().get();
            // ActivityPolicyTerms sets its WebView as the whole content view, so the WebView is
            // the first child of android.R.id.content.
            ViewGroup content = page.findViewById(android.R.id.content);
            assertEquals(pages[i], shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
            shadowOf(page).clickMenuItem(android.R.id.home);
            assertTrue(page.isFinishing());
        }
    }
}
