package com.garrerex.jumkey.data.services;

import com.garrerex.jumkey.data.model.ProductVariant;
import com.garrerex.jumkey.data.model.internal.ProductMetaWrapper;
import com.garrerex.jumkey.data.model.internal.ProductWrapper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ProductRetrofitService {
    @GET("products.json")
    Call<ProductWrapper> getProducts(@Query("ids") String productIds);

    /**
     * variantIds is passed as one string. The leading slash makes it start at the host root.
     */
    @GET("/api/v4/products/variants")
    Call<ProductVariant> getVariantPrices(@Query("variantIds") String variantIds);

    /**
     * Relative path, resolved under the base URL.
     */
    @GET("products/{productId}/metafields.json")
    Call<ProductMetaWrapper> getMetaData(@Path("productId") String productId);
}
