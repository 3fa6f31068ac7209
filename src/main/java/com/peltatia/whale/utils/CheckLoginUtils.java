/*
 * Asks guest users whether to log in. Registered users see no dialog, and their callback is not
 * run.
 */
package com.peltatia.whale.utils;

import android.app.Activity;

import com.peltatia.whale.data.Model;
import com.peltatia.whale.dialog.SweetAlertDialogHelp;
import com.peltatia.whale.ui.UiHelper;

public class CheckLoginUtils {

    public static void checkLoginUtils(final Activity activity,
                                       final Runnable runnable) {
        if (Model.model().visiter) {
            SweetAlertDialogHelp.showWarningDialog(activity,
                    "警告",
                    "检测到您当前是游客身份,是否前去登录?",
                    "立即登录",
                    "稍后再说",
                    new Runnable() {
                        @Override
                        public void run() {
                            UiHelper.startLoginActivity(activity);
                            // The callback runs right after the login screen is requested, not
                            // after login completes, and is skipped when it is null.
                            if (!IsEmptyUtils.isEmpty(runnable)) {
                                runnable.run();
                            }
                        }
                    }, new Runnable() {
                        // Choosing later runs nothing, including the callback.
                        @Override
                        public void run() {
                        }
                    });
        }
    }
}
