/*
 * Builds one Retrofit instance on first use and returns the same one afterwards, so every PAN call
 * shares its HTTP client, interceptor and timeouts.
 */
package com.evrevan.services;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;

/** The SDK's Retrofit client for the PAN service. */
public class PanSDKApiService {

    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        if (retrofit == null) {
            // Appcontroller.ROUTER is added as an interceptor on every request, and the connect
            // and read waits are each capped at two minutes.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(Appcontroller.ROUTER)
                    .connectTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .build();
            // The interface's paths have no leading slash, so Retrofit appends them to the base
            // URL's path.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://pansdk.example/megatron/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
