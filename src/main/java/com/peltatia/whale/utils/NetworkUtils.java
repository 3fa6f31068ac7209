/*
 * Two thin helpers: a connectivity check that counts as online any result of WitchNetUtil other
 * than NO_NETWORK, and a jump to the system settings.
 */
package com.peltatia.whale.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.provider.Settings;

public class NetworkUtils {

    public static boolean isHaveNetwork(Context context) {
        return WitchNetUtil.checkNetwork(context) != WitchNetUtil.NO_NETWORK;
    }

    /** Opens the system network settings. */
    public static void openSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
