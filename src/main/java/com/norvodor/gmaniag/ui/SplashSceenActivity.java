/*
 * Entry screen that decides where the user goes next. onCreate shows the splash layout, logs the
 * app signature hash and fills in the version text. It finishes at once instead if the activity
 * was only brought to the front. onStart opens a Branch session whose callback records any
 * deep-link parameters and then calls navigateToApp. That method makes sure an advertising ID is
 * stored, fetching it in the background if needed. sendToTheHome then opens ActivityHTMLView for
 * users flagged by a deep link, or ManiaProActivity otherwise.
 */
package com.norvodor.gmaniag.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.norvodor.gmaniag.R;
import com.norvodor.gmaniag.html.ActivityHTMLView;
import com.norvodor.gmaniag.html.AppSignatureHelper;
import com.norvodor.gmaniag.html.Utility;
import com.norvodor.gmaniag.models.Logcat;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
Performs following operations in this sequence:
1)Displays splash screen
2)Fetches campaign related data using branch sdk
3)Shows content
 */

public class SplashSceenActivity extends AppCompatActivity {


    public static final String tag = "SplashScreenActivity";

    private TextView mTextViewVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a running task is only brought to the front, the splash closes before onStart, so
        // the Branch session and routing do not run again on top of it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        try {

            setContentView(R.layout.activity_splashscreen);

        } catch (Exception e) {
            Logcat.e(tag, "home error " + e.toString());

        }

        try {
            getSupportActionBar().hide();
        } catch (Exception e) {

        }

        try {
            AppSignatureHelper appSignature = new AppSignatureHelper(this);
            List<String> listSignature = appSignature.getAppSignatures(this);
            // Only the first signature is logged; an empty list throws here and ends up in the
            // catch.
            Log.e(tag, "Hash: " + listSignature.get(0));
        } catch (Exception e) {
            Log.e(tag, "home error " + e.toString());

        }

        setupVersionDetails();

    }

    private void navigateToApp() {

        // A null or empty stored ID both count as missing and trigger the background lookup.
        if (Utility.getAdvertisingID(this) == null || Utility.getAdvertisingID(this).equals("")) {
            AsyncTask<Context, Void, String> task = new AsyncTask<Context, Void, String>() {
                @Override
                protected String doInBackground(Context... params) {

                    Context applicationContext = params[0];
                    String id = Utility.getPlayAdId(applicationContext);

                    Logcat.e("info", "GoogleAdId read " + id);
                    // Stored here through the context passed to execute, and again in
                    // onPostExecute with the same id.
                    Utility.setAdvertisingID(applicationContext, id);


                    return id;

                }

                @Override
                protected void onPostExecute(String id) {

                    Logcat.e("gpsadid", "id->" + id);
                    Utility.setAdvertisingID(SplashSceenActivity.this, id);
                    // Navigation waits until the lookup is done, so the ID is stored before the
                    // next screen opens.
                    sendToTheHome();
                }
            };

            task.execute(this);
        } else {
            sendToTheHome();
        }
    }

    private void sendToTheHome() {
        if (Utility.isDeeplinkUser(this)) {
            Intent i = new Intent(this, ActivityHTMLView.class);
            startActivity(i);
        } else {
            Intent i = new Intent(this, ManiaProActivity.class);
            startActivity(i);
        }

        // Finishing the splash keeps it off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }


    public void setupVersionDetails() {
        try {
            mTextViewVersion = findViewById(R.id.textview_version);
            mTextViewVersion.setText("Version: 1.2");

        } catch (Exception e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logcat.e(tag, "onStart");

        // The intent's data URI lets Branch resolve the link that launched this screen;
        // onNewIntent replaces the intent so a later onStart passes the newer URI.
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    // params are the deep linked params associated with the link that the user clicked before showing up
                    Logcat.e("BRANCH SDK", referringParams.toString());

                    JSONObject params = Branch.getInstance().getLatestReferringParams();
                    Logcat.e("sessions params :", params.toString());
                    processDeepLinkParams(params);
                } else {
                    Logcat.e("BRANCH SDK", error.getMessage());

                }
                // Runs whether or not Branch reported an error, so the user always moves on; after
                // an error no deep-link flag is set in this callback.
                navigateToApp();

            }
        }, this.getIntent().getData(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        this.setIntent(intent);

    }

    public void processDeepLinkParams(JSONObject params) {
        try {
            // Only an "OpenPage" value whose string form equals "BScreenActivity" flags the user
            // for the HTML view; any other value leaves the stored flag unchanged.
            if (params.has("OpenPage")) {
                if (params.get("OpenPage").toString().equals("BScreenActivity")) {
                    Utility.setDeeplinkUser(this, true);
                    try {
                        Utility.getReferringLinkFromDeeplink(params, this);
                    } catch (Exception e) {

                    }
                    Utility.setLogs(params);
                    Utility.getGPSADID(this);
                }
            }
        } catch (JSONException e) {
            Logcat.e("json problem", e.toString());
        }
    }

}
