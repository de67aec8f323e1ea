/*
 * Answers whether the device is online, and over which transport, from the active network that
 * ConnectivityManager reports. Each public check reads that network through getNetworkInfo and
 * then tests isConnected, plus the network type for the Wi-Fi and mobile checks. A missing service
 * or no active network counts as not connected.
 */
package com.jalnotia.englishdictionary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UtilNetwork {

    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is turned into null, so the callers' single null check
        // covers both a missing service and no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
