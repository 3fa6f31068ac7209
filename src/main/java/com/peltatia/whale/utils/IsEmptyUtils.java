/*
 * Treats null, or a String that StringUtils reports empty, as empty.
 */
package com.peltatia.whale.utils;

public class IsEmptyUtils {

    private static final String TAG = "IsEmptyUtils";

    public static boolean isEmpty(Object o) {
        return o == null || (o instanceof String && StringUtils.isEmpty((String) o));
    }

    /**
     * Returns true as soon as any argument is empty, and false when there are no arguments.
     */
    public static boolean isEmpty(Object ... o) {
        boolean result = false;
        for (Object object : o) {
            if (isEmpty(object)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
