package com.garrerex.jumkey.data.services;

import com.garrerex.jumkey.data.model.internal.ShopWrapper;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit endpoint for the landing page layout list. The path is relative, so it resolves against
 * the base URL's path rather than the host root.
 */
public interface AppGeneralRetrofitService {
    @GET("api/v4/landing_page/layouts/list")
    Call<ShopWrapper> getHomePageData();
}
