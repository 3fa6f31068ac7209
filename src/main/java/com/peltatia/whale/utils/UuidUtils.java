/*
 * Returns the device's Settings.Secure ANDROID_ID string, read through the content resolver of the
 * context from BaseUtils.
 */
package com.peltatia.whale.utils;

import android.provider.Settings;

public class UuidUtils {
    public static String getUUID() {
        return Settings.Secure.getString(BaseUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
