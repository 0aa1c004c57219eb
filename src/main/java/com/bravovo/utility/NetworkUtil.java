/*
 * Reads the active network from ConnectivityManager and sorts it into a NetworkType.
 */
package com.bravovo.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** NO_NETWORK when no network is connected, else the kind of the connected network. */
    public static NetworkType getConnectivityStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network. A network that exists
        // but is still connecting also counts as no network.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NetworkType.NO_NETWORK;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.MOBILE;
        }
        // Any other transport, such as ethernet or bluetooth, ends up here.
        return NetworkType.OTHER;
    }
}
