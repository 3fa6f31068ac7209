/*
 * Gives utilities the application-wide Context held by BaseLocalApplication, so callers need not
 * pass an Activity.
 */
package com.peltatia.whale.utils;

import android.content.Context;

import com.peltatia.whale.controller.app.BaseLocalApplication;

public class BaseUtils {

    private static final String TAG = "BaseUtils";

    public static Context getContext() {
        return BaseLocalApplication.getmContext();
    }

}
