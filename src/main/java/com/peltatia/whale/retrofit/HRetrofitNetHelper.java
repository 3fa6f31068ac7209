package com.peltatia.whale.retrofit;

import android.content.Context;

import com.peltatia.whale.data.Data;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services: replies as rx Observables, bodies parsed by Gson into the beans.
 */
public class HRetrofitNetHelper {

    private static HRetrofitNetHelper instance;

    private Retrofit mRetrofit;
    private String mHost;

    /**
     * There is one instance for the process. Synchronization keeps two first callers from creating
     * two.
     */
    public static synchronized HRetrofitNetHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HRetrofitNetHelper();
        }
        return instance;
    }

    /** The base URL is read from the server-address setting at use, and rebuilt when it changes. */
    public synchronized <T> T getAPIService(Class<T> service) {
        String host = Data.host();
        // The first call always builds, since mHost starts null. Later calls rebuild only when the
        // host differs.
        if (!host.equals(mHost)) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(host + "/")
                    .client(Data.CLIENT)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            mHost = host;
        }
        // A new service proxy is made on every call.
        return mRetrofit.create(service);
    }
}
