/*
 * Sends two Retrofit requests to the app's server at once. The home ads JSON, keyed by package
 * name, is parsed with Gson into the shared static fields. A version list is reduced to its
 * highest code and compared with this build's to set AdsConfig.isUpdateAvailable. A shared counter
 * runs onEnded once, after both callbacks have finished in either success or failure. Readers such
 * as RequestUtils see null until a response has parsed.
 */
package com.galmenia.galrono.pictovidslide.jd2.util;

import android.content.Context;

import com.galmenia.adsconfig.AdsConfig;
import com.galmenia.galrono.pictovidslide.jd2.BuildConfig;
import com.galmenia.galrono.pictovidslide.jd2.rest.ApiClient;
import com.galmenia.galrono.pictovidslide.jd2.rest.ApiInterface;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.HomeAdsData;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.VersionData;
import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the data the app's server gives at start: the home ads and their full-screen entries,
 * and whether a newer version exists. A failed request leaves the data as it was.
 */
public class UpdateUtils {

    /**
     * Null until a response parses; each successful parse replaces it whole, and a failure never
     * clears it.
     */
    public static HomeAdsData homeAdsData;
    /**
     * The home ads' full-screen entries; null unless the list has an entry, since its readers
     * index it.
     */
    public static ArrayList<HomeAdsData.FullAdsSubData> fullAdData;

    /**
     * Asks the server for both; onEnded runs on the main thread once both requests have ended, in
     * success or failure.
     */
    public static void loadServerData(Context context, Runnable onEnded) {
        // A one-element array lets the lambda change the count it captured.
        int[] ended = {0};
        Runnable end = () -> {
            // Each request calls end exactly once, from onResponse or onFailure, so the count
            // reaches 2 only once and onEnded runs a single time.
            if (++ended[0] == 2) {
                onEnded.run();
            }
        };
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getHomeAdsData(context.getPackageName()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // The whole body is read as one string. Malformed JSON throws inside the
                        // try and leaves the old data in place.
                        HomeAdsData data = new Gson().fromJson(response.body().string(), HomeAdsData.class);
                        if (data != null) {
                            homeAdsData = data;
                            ArrayList<HomeAdsData.FullAdsSubData> list = data.getFullAdsSubList();
                            // An empty list is stored as null, so readers that index entry 0 only
                            // need a null check.
                            fullAdData = list != null && list.size() != 0 ? list : null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // end runs after the try, so a parse error still counts this request as ended.
                end.run();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                end.run();
            }
        });

        // The version URL is built from the client's base URL plus a fixed path.
        apiInterface.getVersionDataFromServer(ApiClient.getBaseUrl() + "appServices/getVersion.php")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.body() != null) {
                                VersionData versionData = new Gson().fromJson(response.body().string(), VersionData.class);
                                if (versionData != null && versionData.getListVersion() != null) {
                                    // For codes 12, 15 and 9 this gives 15, which flags an update
                                    // if the build's code is 14 but not if it is 15. An empty list
                                    // leaves 0, so no update is flagged.
                                    int newest = 0;
                                    for (VersionData.VersionCode versionCode : versionData.getListVersion()) {
                                        newest = Math.max(newest, versionCode.getVersionCode());
                                    }
                                    AdsConfig.isUpdateAvailable = newest > BuildConfig.VERSION_CODE;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        end.run();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A failed request leaves isUpdateAvailable as it was.
                        end.run();
                    }
                });
    }
}
