/*
 * Static helpers that keep the advertising id, the deeplink flag and the referring link in one
 * private preferences file named "gmaniag", so a value written by one screen is read back by
 * another. getGPSADID fills in the advertising id from a background thread.
 * getReferringLinkFromDeeplink stores the link that ActivityHTMLView later reads through
 * getReferringLink. The class also checks connectivity and logs deeplink parameters.
 */
package com.norvodor.gmaniag.html;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.norvodor.gmaniag.models.Logcat;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    public static final String tag = "Utility";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gmaniag", Context.MODE_PRIVATE);
    }

    public static String getAdvertisingID(Context context) {
        // Null until an id has been stored.
        return prefs(context).getString("advertising_id", null);
    }

    public static void setAdvertisingID(Context context, String id) {
        prefs(context).edit().putString("advertising_id", id).apply();
    }

    // Reads the Google advertising id; blocks, so never on the main thread. Null when it can't be had.
    public static String getPlayAdId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            Logcat.e(tag, "getPlayAdId " + e.toString());
            return null;
        }
    }

    /**
     * Returns at once. The id is written later from the new thread, so a read right after this
     * call may still see the earlier value.
     */
    public static void getGPSADID(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setAdvertisingID(context, getPlayAdId(context));
            }
        }).start();
    }

    public static boolean isDeeplinkUser(Context context) {
        return prefs(context).getBoolean("deeplink_user", false);
    }

    public static void setDeeplinkUser(Context context, boolean deeplinkUser) {
        prefs(context).edit().putBoolean("deeplink_user", deeplinkUser).apply();
    }

    // Keeps the link that brought the user, for ActivityHTMLView.
    public static String getReferringLinkFromDeeplink(JSONObject params, Context context) throws JSONException {
        // getString throws JSONException when the key is absent, and in that case nothing is
        // stored.
        String link = params.getString("~referring_link");
        prefs(context).edit().putString("referring_link", link).apply();
        return link;
    }

    public static String getReferringLink(Context context) {
        return prefs(context).getString("referring_link", null);
    }

    public static void setLogs(JSONObject params) {
        Logcat.e(tag, "deeplink params: " + params.toString());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
