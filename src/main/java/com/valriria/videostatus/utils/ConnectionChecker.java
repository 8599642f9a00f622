/*
 * The constructor stores the activity in a static field that the static isConnected reads. A
 * ConnectionChecker must therefore exist before isConnected is called, and the most recently made
 * one decides which activity is used.
 */
package com.valriria.videostatus.utils;

import android.app.Activity;

/**
 * Checks the network for the activity it was made with, and tells the user when it is down.
 */
public class ConnectionChecker {
    private static Activity activity;

    public ConnectionChecker(Activity activity) {
        ConnectionChecker.activity = activity;
    }

    public static boolean isConnected() {
        boolean connected = AppUtils.isNetworkAvailable(activity);
        if (!connected) {
            AppUtils.showMessage(activity, "No Internet Connection");
        }
        return connected;
    }
}
