/*
 * Parses JSON into the requested class with a single Gson instance that is created lazily on the
 * first call.
 */
package com.peltatia.whale.utils;

import com.google.gson.Gson;

public class ParseUtils {

    private static final String TAG = "ParseUtils";

    public static Gson mGson;

    public static <T> T parseData(String jsonData, Class<T> tClass) {

        if (mGson == null) {
            mGson = new Gson();
        }

        return mGson.fromJson(jsonData, tClass);
    }

}
