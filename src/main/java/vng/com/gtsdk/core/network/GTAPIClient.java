/*
 * Builds a fresh Retrofit instance on every call, with a Gson converter and a callback executor
 * that posts to the main looper, so each returned service delivers its callbacks on the main
 * thread.
 */
package vng.com.gtsdk.core.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services whose callbacks run on the main thread.
 */
public class GTAPIClient {
    public static <T> T getService(String baseUrl, Class<T> api) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(api);
    }
}
