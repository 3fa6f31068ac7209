package com.peltatia.whale.utils;

import android.text.TextUtils;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        // A string of spaces is not empty here.
        return TextUtils.isEmpty(s);
    }
}
