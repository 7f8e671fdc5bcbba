package com.galmenia.galrono.pictovidslide.jd2.rest;

import android.os.Handler;
import android.os.Looper;

import com.galmenia.galrono.pictovidslide.jd2.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's server at BuildConfig.SERVER_URL; the system property "server.url"
 * (a base URL ending in "/") points it elsewhere. Callbacks run on the main thread.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static String getBaseUrl() {
        return System.getProperty("server.url", BuildConfig.SERVER_URL);
    }

    public static Retrofit getClient() {
        String baseUrl = getBaseUrl();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
