/*
 * Keeps one Retrofit instance in a static field and creates a new ApiService proxy from it on
 * every call.
 */
package com.valriria.videostatus.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for BASE_URL, the server's address, and builds it again when the
 * address changes. Callbacks run on the main thread, as Retrofit does on a device.
 */
public class ApiClient {
    public static String BASE_URL = "https://media-api.example/admin/lyricalv2/";
    private static Retrofit retrofit;

    public static synchronized ApiService getClient() {
        // Comparing against BASE_URL lets a test repoint the client, as Start does with its stub
        // server. Retrofit requires the base URL to end in a slash.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit.create(ApiService.class);
    }
}
