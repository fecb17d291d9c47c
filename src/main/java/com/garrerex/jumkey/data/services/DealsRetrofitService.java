package com.garrerex.jumkey.data.services;

import com.garrerex.jumkey.data.model.DealObject;
import com.garrerex.jumkey.data.model.internal.DealsWrapper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface DealsRetrofitService {

    /**
     * This method and getRunningDeals hit the same endpoint. Only the status query the caller
     * passes tells them apart.
     */
    @GET("/api/v2/{storename}/sale")
    Call<DealsWrapper> getUpcomingDeals(@Path("storename") String storename, @Query("status") String status);

    @GET("/api/v2/{storename}/sale")
    Call<DealsWrapper> getRunningDeals(@Path("storename") String storename, @Query("status") String status);

    /**
     * The filters map adds extra query parameters next to sort_order and page. A null value in the
     * map is rejected by Retrofit.
     */
    @GET("/api/v2/{storename}/sale/{saleid}/products")
    Call<DealObject>
    getSaleProducts(@Path("storename") String storename, @Path("saleid") String saleId,
                    @Query("sort_order") String sortBy, @Query("page") int page,
                    @QueryMap Map<String, String> filters);

}
