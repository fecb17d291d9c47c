package com.garrerex.jumkey.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity flags read from ConnectivityManager; call updateConnectedFlags before reading them.
 */
public class NetworkUtil {

    public boolean mobileConnected = false;
    public boolean wifiConnected = false;

    /**
     * Both flags are false when there is no active, connected network.
     */
    @SuppressWarnings("deprecation")
    public void updateConnectedFlags(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnected()) {
            wifiConnected = activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = activeInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } else {
            wifiConnected = false;
            mobileConnected = false;
        }
    }
}
