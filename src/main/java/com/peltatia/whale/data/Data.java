package com.peltatia.whale.data;

import android.os.Handler;
import android.os.Looper;

import com.peltatia.whale.global.Constants;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the request objects: posts a body to the server and hands the reply to the public
 * method named by callback on caller, on the main thread.
 */
public class Data {

    /** Shared by every request, Retrofit's included. */
    public static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Name of a public method of caller that takes one JSONObject; it is looked up by reflection
     * at delivery.
     */
    public String callback;
    public Object caller;

    /** The server address: system property whale.host, Constants.HOST when unset. */
    public static String host() {
        return System.getProperty("whale.host", Constants.HOST);
    }

    /** The text to show for a reply: the server's message. */
    public static String getParamError(JSONObject reply) {
        return reply.optString("message");
    }

    /** A network failure or an unreadable reply still reaches the callback, with code -1. */
    protected void post(String path, RequestBody body) {
        // host() is read for each request, so a changed whale.host property applies to the next
        // call.
        Request request = new Request.Builder().url(host() + "/" + path).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(failure());
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject reply;
                try {
                    // Runs on OkHttp's background thread. The HTTP status is not checked, so an
                    // error status with a JSON body is delivered as it is.
                    reply = new JSONObject(response.body().string());
                } catch (IOException | JSONException e) {
                    reply = failure();
                }
                deliver(reply);
            }
        });
    }

    /**
     * Builds the reply used on failure: code -1 with the fixed message below.
     */
    private static JSONObject failure() {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", -1);
            reply.put("message", "网络异常，请稍后重试");
        } catch (JSONException ignored) {
        }
        return reply;
    }

    private void deliver(final JSONObject reply) {
        // Posted to the main looper so the callback may touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // getMethod finds only public methods; a missing or non-public one throws here
                    // on the main thread.
                    caller.getClass().getMethod(callback, JSONObject.class).invoke(caller, reply);
                } catch (InvocationTargetException e) {
                    // Rethrows the callback's own exception, without the reflection wrapper around
                    // it.
                    throw new RuntimeException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
