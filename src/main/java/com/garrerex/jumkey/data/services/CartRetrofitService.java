package com.garrerex.jumkey.data.services;

import com.garrerex.jumkey.data.model.CartProductTemp;
import com.garrerex.jumkey.data.model.MigrationCartWrapper;
import com.garrerex.jumkey.data.model.cart.Cart;
import com.garrerex.jumkey.data.model.cart.CartCount;
import com.garrerex.jumkey.data.model.cart.CartUpdateWrapper;
import com.garrerex.jumkey.data.model.cart.CartWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CartRetrofitService {

    /**
     * Paths starting with "/" replace the base URL's path and keep only its host. Every cart call
     * is scoped by store name and customer id.
     */
    @GET("/api/v3/{storename}/cart/{customer_id}")
    Call<Cart> loadCartProducts(@Path("storename") String storename, @Path("customer_id") Long customerId, @Query("page") int page);

    /**
     * Returns only the item count, so a badge can refresh without loading the whole cart.
     */
    @GET("/api/v3/{storename}/cart/{customer_id}/count")
    Call<CartCount> getCartCount(@Path("storename") String storename, @Path("customer_id") Long customerId);

    @POST("/api/v3/{storename}/cart/{customer_id}")
    Call<CartWrapper> addToCart(@Path("storename") String storename, @Path("customer_id") Long customerId, @Body CartProductTemp product);

    @HTTP(method = "DELETE", path = "/api/v3/{storename}/cart/{customer_id}", hasBody = true)
    Call<CartUpdateWrapper> deleteProduct(@Path("storename") String storename, @Path("customer_id") Long customerId, @Body CartProductTemp productTemp);

    /**
     * POST to the move sub-path takes the product out of the cart and into the wishlist in one
     * call.
     */
    @POST("/api/v3/{storename}/cart/{customer_id}/move")
    Call<CartUpdateWrapper> moveToWishlist(@Path("storename") String storename, @Path("customer_id") Long customerId, @Body CartProductTemp productTemp);

    @PUT("/api/v3/{storename}/cart/{customer_id}")
    Call<CartUpdateWrapper> updateProduct(@Path("storename") String storename, @Path("customer_id") Long customerId, @Body CartProductTemp productTemp);

    //Migrate cart under customer endpoint
    @POST("/api/v3/{storename}/customer/{customer_id}/cart/migrate")
    Call<Void> migrateCart(@Path("storename") String storename, @Path("customer_id") Long customerId, @Body MigrationCartWrapper cartWrapper);
}
