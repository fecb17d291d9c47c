package com.garrerex.jumkey.data.services;

import com.garrerex.jumkey.data.model.Login;
import com.garrerex.jumkey.data.model.internal.LoginWrapper;
import com.shopify.buy.model.internal.CustomerWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Sign-in, sign-up and social login all post the same Login body and return a LoginWrapper.
 */
public interface LoginRetrofitService {

    @POST("signin.json")
    Call<LoginWrapper> signInWithEmail(@Body Login login);

    @POST("signup.json")
    Call<LoginWrapper> signUpWithEmail(@Body Login login);

    @POST("socialsignin.json")
    Call<LoginWrapper> socialLogin(@Body Login login);

    /**
     * Returns the Shopify buy CustomerWrapper, not the app model that CustomerRetrofitService
     * uses.
     */
    @GET("customers/{customer_id}.json")
    Call<CustomerWrapper> getCustomer(@Path("customer_id") String customerId);

}
