/*
 * The kinds of connection that NetworkUtil.getConnectivityStatus reports, including no connection.
 */
package com.bravovo.utility;

public enum NetworkType {
    NO_NETWORK, WIFI, MOBILE, OTHER
}
