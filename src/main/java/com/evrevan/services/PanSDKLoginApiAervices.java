/*
 * Declares the four POST calls that Retrofit builds on PanSDKApiService's client. Each takes a
 * JSON body written by Gson and returns a Call that sends nothing until it is executed or
 * enqueued.
 */
package com.evrevan.services;

import com.evrevan.pojo.PanSDKNSDLBaseRequest;
import com.evrevan.pojo.PanSDKPancardBaseResponse;
import com.evrevan.pojo.PanSDKPancardReport;
import com.evrevan.pojo.PanSDKRechargeHistory;
import com.evrevan.pojo.PanSDKStatuscheck;
import com.evrevan.pojo.PanSDKStatuscheckResponse;
import com.evrevan.pojo.PanSDKTokenResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The PAN service's calls: the agent's token, the NSDL request, the report and a status check. */
public interface PanSDKLoginApiAervices {

    /**
     * The map becomes a flat JSON object of string keys and values, and the caller chooses the
     * keys.
     */
    @POST("pansdk/token")
    Call<PanSDKTokenResponse> getSDGenerateAuthToken(@Body HashMap<String, String> params);

    @POST("pansdk/nsdl/request")
    Call<PanSDKPancardBaseResponse> PancardRequest(@Body PanSDKNSDLBaseRequest request);

    @POST("pansdk/report")
    Call<PanSDKRechargeHistory> getOrderHistory(@Body PanSDKPancardReport request);

    @POST("pansdk/status")
    Call<PanSDKStatuscheckResponse> Statuscheck(@Body PanSDKStatuscheck request);
}
