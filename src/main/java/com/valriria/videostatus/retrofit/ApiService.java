/*
 * Relative endpoint paths, resolved against ApiClient.BASE_URL. The two searches return a
 * VideoResponce page, while getAdsData and getStatuses return bare JSON arrays.
 */
package com.valriria.videostatus.retrofit;

import com.google.gson.JsonObject;
import com.valriria.videostatus.model.AdsModel;
import com.valriria.videostatus.model.VideoResponce;
import com.valriria.videostatus.videostatus.model.VideoStatusItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's endpoints. The video searches take a body of {app, search, page}.
 */
public interface ApiService {
    @GET("getAds.php")
    Call<List<AdsModel>> getAdsData(@Query("app") String app);

    /**
     * The Gson converter sends the JsonObject body as JSON.
     */
    @POST("getCatVideo.php")
    Call<VideoResponce> getCatVideo(@Body JsonObject body);

    @POST("getSearchedVideo.php")
    Call<VideoResponce> getSearchedVideo(@Body JsonObject body);

    /**
     * device-id carries the ANDROID_ID from AppUtils.getDeviceId, as VideoStatusFragment sends it.
     */
    @GET("status/getStatus.php")
    Call<List<VideoStatusItem>> getStatuses(@Query("device-id") String deviceId);
}
