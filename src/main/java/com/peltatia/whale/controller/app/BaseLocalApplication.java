/*
 * Application class that keeps the application context in a static field and records the screen
 * size once at startup. It also initializes the logger and gives OkHttpUtils its Retrofit helper
 * before any activity runs.
 */
package com.peltatia.whale.controller.app;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.orhanobut.logger.Logger;
import com.peltatia.whale.retrofit.HRetrofitNetHelper;
import com.peltatia.whale.utils.OkHttpUtils;

public class BaseLocalApplication extends Application {

    /**
     * screenW and screenH stay 0 until onCreate below fills them in pixels.
     */
    public static int screenW = 0;
    public static int screenH = 0;
    private static Context mContext;

    public static Context getmContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        //获取手机的宽和高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        Logger.init("tzy_custom__");
        // The helper is built from the application context, so it does not hold a reference to any
        // activity.
        OkHttpUtils.retrofitNetHelper = HRetrofitNetHelper.getInstance(mContext);
    }
}
