/*
 * Answers whether the device has a connected active network, using the system ConnectivityManager
 * fetched when an instance is made.
 */
package com.health.prdemknd.www.hamirpur.supporter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * check device is online
 */
public class IsConnected {

    private ConnectivityManager connectivityManager;

    private IsConnected(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static IsConnected getInstance(Context context) {
        return new IsConnected(context);
    }

    public boolean isNetwork() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, and a network that is still connecting is not counted, so
        // both give false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
