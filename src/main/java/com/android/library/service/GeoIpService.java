/*
 * Retrofit interface for two GET calls relative to the client's base URL, the first with a fixed
 * User-Agent, the second taking three query parameters.
 */
package com.android.library.service;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface GeoIpService {
    @GET(value = "json")
    @Headers("User-Agent: java-ipapi-client")
    Call<Object> getGeoIp();

    @GET(value = "wifi")
    Call<Object> getLocationWithBSSID(@Query(value = "v") double v, @Query(value = "data") String data, @Query(value = "search") String search);
}
