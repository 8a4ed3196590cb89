/*
 * Sends every message to Android's log at error level.
 */
package com.norvodor.gmaniag.models;

import android.util.Log;

public class Logcat {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
