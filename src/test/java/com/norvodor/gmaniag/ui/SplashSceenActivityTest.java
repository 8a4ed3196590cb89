/*
 * Tests where the splash screen sends the user, each run through Launch.start with BranchServer
 * answering for Branch. No link, or a link to another page, leads to the catalogue. A link whose
 * OpenPage is BScreenActivity leads to ActivityHTMLView and marks the user as a deeplink user. A
 * failing session still leads to the catalogue, and a stored advertising id survives startup.
 */
package com.norvodor.gmaniag.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvodor.gmaniag.R;
import com.norvodor.gmaniag.html.ActivityHTMLView;
import com.norvodor.gmaniag.html.Utility;

import host.BranchServer;
import host.Launch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashSceenActivityTest {

    /**
     * BranchServer turns these query parameters into the link's data and uses the whole string as
     * its referring link.
     */
    private static final String CAMPAIGN = "https://example.app.link/winter?OpenPage=BScreenActivity&campaign=winter";

    private final Context app = RuntimeEnvironment.getApplication();

    private String landsOn(SplashSceenActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void plainStartShowsVersionLogsHashAndOpensCatalogue() throws Exception {
        SplashSceenActivity splash = Launch.start(null, new BranchServer());
        assertEquals("Version: 1.2", ((TextView) splash.findViewById(R.id.textview_version)).getText().toString());
        assertFalse(splash.getSupportActionBar().isShowing());
        assertTrue(ShadowLog.getLogsForTag(SplashSceenActivity.tag).stream()
                .anyMatch(log -> log.msg.equals("Hash: hcTS1HkSg7N")));
        assertEquals(ManiaProActivity.class.getName(), landsOn(splash));
        assertFalse(Utility.isDeeplinkUser(app));
    }

    @Test
    public void campaignLinkOpensItInHtmlView() throws Exception {
        Intent next = shadowOf(Launch.start(CAMPAIGN, new BranchServer())).getNextStartedActivity();
        assertEquals(ActivityHTMLView.class.getName(), next.getComponent().getClassName());
        assertTrue(Utility.isDeeplinkUser(app));
        ActivityHTMLView page = Robolectric.buildActivity(ActivityHTMLView.class, next).setup().get();
        // ActivityHTMLView loads the referring link saved during the splash, which BranchServer
        // sets to the full campaign string.
        assertEquals(CAMPAIGN, shadowOf((WebView) page.findViewById(R.id.webview_portal)).getLastLoadedUrl());
    }

    @Test
    public void linkToAnotherPageOpensCatalogue() throws Exception {
        // Only the OpenPage value changes, to Other. The campaign parameter stays.
        SplashSceenActivity splash = Launch.start(CAMPAIGN.replace("BScreenActivity", "Other"), new BranchServer());
        assertEquals(ManiaProActivity.class.getName(), landsOn(splash));
        assertFalse(Utility.isDeeplinkUser(app));
    }

    @Test
    public void sessionErrorStillOpensCatalogue() throws Exception {
        BranchServer down = new BranchServer() {
            @Override
            public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
                // Every post fails, install and open included, so Branch's session never starts.
                throw new BranchRemoteException(500);
            }
        };
        assertEquals(ManiaProActivity.class.getName(), landsOn(Launch.start(CAMPAIGN, down)));
    }

    @Test
    public void storedAdvertisingIdIsKept() throws Exception {
        Utility.setAdvertisingID(app, "stored-id");
        // Checks that startup leaves an already stored id unchanged.
        assertEquals(ManiaProActivity.class.getName(), landsOn(Launch.start(null, new BranchServer())));
        assertEquals("stored-id", Utility.getAdvertisingID(app));
    }
}
