/*
 * Shows or builds short toasts through ToastMaker, taking either literal text or a string resource
 * id that is first resolved to text through the context returned by BaseUtils.
 */
package com.peltatia.whale.utils;

import android.widget.Toast;

public class ToastUtils {
    private static final String TAG = "ToastUtils";

    public static void showShort(String msg) {
        ToastMaker.showShortToast(msg);
    }

    public static void showShort(int id) {
        String msg = BaseUtils.getContext().getResources().getString(id);
        ToastMaker.showShortToast(msg);
    }

    public static Toast getToast(String msg) {
        return ToastMaker.getToast(msg);
    }


    public static Toast getToast(int id) {
        String msg = BaseUtils.getContext().getResources().getString(id);
        return ToastMaker.getToast(msg);
    }

}
