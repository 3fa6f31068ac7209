/*
 * Holds one shared Retrofit helper: checkRetrofit creates it on first use and getAPIService builds
 * service interfaces from it, so checkRetrofit must run before any service is requested.
 */
package com.peltatia.whale.utils;

import android.content.Context;

import com.peltatia.whale.retrofit.HRetrofitNetHelper;

public class OkHttpUtils {

    private static final String TAG = "OkHttpUtils";

    public static HRetrofitNetHelper retrofitNetHelper;

    public synchronized static <T> T getAPIService(Class<T> tClass) {
        return retrofitNetHelper.getAPIService(tClass);
    }

    public static void checkRetrofit(Context context) {
        if (IsEmptyUtils.isEmpty(retrofitNetHelper)) {
            retrofitNetHelper = HRetrofitNetHelper.getInstance(context);
        }
    }
}
