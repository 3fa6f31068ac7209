/*
 * Classifies the current connection as Wi-Fi, mobile or none by asking ConnectivityManager about
 * each network type in turn.
 */
package com.peltatia.whale.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Des: 检查wifi,2G,3G 网络工具类
 */
public class WitchNetUtil {
    public static int NO_NETWORK = 0;
    public static int NETWORK_WIFI = 1;
    public static int NETWORK_MOBILE = 2;
    /**
     * 检查网络
     */
    public static int checkNetwork(Context context) {

        if (context == null) {
            // With no context to query, Wi-Fi is returned rather than no network.
            return WitchNetUtil.NETWORK_WIFI;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi is tested before mobile, so when both report connected the result is
            // NETWORK_WIFI.
            NetworkInfo netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netWorkInfo != null && netWorkInfo.isConnected()) {
                return WitchNetUtil.NETWORK_WIFI;
            }

            netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netWorkInfo != null && netWorkInfo.isConnected()) {
                return WitchNetUtil.NETWORK_MOBILE;
            }

            // Reached when neither network type exists on the device or neither is connected.
            return WitchNetUtil.NO_NETWORK;
        }
    }
}
