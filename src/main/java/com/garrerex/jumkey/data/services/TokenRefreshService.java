package com.garrerex.jumkey.data.services;

import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.ResponseToken;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TokenRefreshService {

    /**
     * Fetches an auth token for a customer under a store. The path is relative to the base URL.
     */
    @GET("api/v3/{storename}/token/{customerid}")
    public Call<ResponseToken> getAuthToken(@Path("storename") String storename, @Path("customerid") Long customerId);

    /**
     * Returns no body, so success is read from the HTTP status only.
     */
    @POST("api/v3/{storename}/customers/{customerid}")
    Call<Void> notifyAsFirstCustomer(@Path("storename") String storename,
                                     @Path("customerid") Long customerId,
                                     @Body Customer customerInstance);

}
