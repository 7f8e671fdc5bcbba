/*
 * Retrofit service interface. Every call returns a raw ResponseBody, so callers parse the JSON
 * themselves. Annotated relative paths resolve against the Retrofit base URL.
 */
package com.galmenia.galrono.pictovidslide.jd2.rest;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * Sends pkgname as a form-encoded field in the POST body instead of in the query string.
     */
    @FormUrlEncoded
    @POST("appServices/getQuckcodeAds.php")
    Call<ResponseBody> getHomeAdsData(@Field("pkgname") String pkgname);

    /**
     * The whole target comes from the url argument, so the same method can fetch any version file.
     */
    @GET
    Call<ResponseBody> getVersionDataFromServer(@Url String url);

    @GET("appServices/getAppsHub.php")
    Call<ResponseBody> getStoreAdsData();

    /**
     * Posts json as the request body to a caller-supplied URL; Retrofit needs a converter that can
     * write JsonObject for this to work.
     */
    @POST
    Call<ResponseBody> getUrlData(@Url String url, @Body JsonObject json);

}
