/*
 * Resets stored preferences on logout, optionally carrying the saved login email and password
 * across the reset.
 */
package com.peltatia.whale.utils;

import com.peltatia.whale.data.Utility;

/*
 * 清除本地数据(退出当前账号) 并未清除整个程序数据
 */
public class LogoutUtils {
    //clearAll = true: 清除所有本地偏好数据
    //clearAll = false: 保留登录邮箱和密码, 清除其余本地偏好数据
    public static void cleanData(boolean clearAll) {

        if (clearAll) {
            Utility.cleanPref();
        } else {
            // Both values must be read before cleanPref erases them, then written back after it.
            String user_email = Utility.getPref("user_email");
            String user_password = Utility.getPref("user_password");
            Utility.cleanPref();
            Utility.storePref("user_email", user_email);
            Utility.storePref("user_password", user_password);
        }

    }
}
