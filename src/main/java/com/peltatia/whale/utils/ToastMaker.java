package com.peltatia.whale.utils;

import android.widget.Toast;

/**
 * Builds short toasts on the application context.
 */
public class ToastMaker {

    public static Toast getToast(String msg) {
        // The application context is used, so a toast holds no activity.
        return Toast.makeText(BaseUtils.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String msg) {
        getToast(msg).show();
    }
}
