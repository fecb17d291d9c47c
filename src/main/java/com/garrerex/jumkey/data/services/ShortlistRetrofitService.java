package com.garrerex.jumkey.data.services;

import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.internal.CountWrapper;
import com.garrerex.jumkey.data.model.internal.CreateWishlistWrapper;
import com.garrerex.jumkey.data.model.internal.RemoveWishlistWrapper;
import com.garrerex.jumkey.data.model.internal.WishlistGetWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ShortlistRetrofitService {

    /**
     * Count only, used for a badge without paging through the wishlists.
     */
    @GET("api/v2/jumkey/wishlist/count.json")
    Call<CountWrapper> getWishlistCount(@Query("customer_id") String customerId);

    @GET("api/v2/jumkey/wishlist.json")
    Call<WishlistGetWrapper> getWishlists(@Query("customer_id") String customerId, @Query("page") int page);

    @POST("api/v2/jumkey/wishlist.json")
    Call<CreateWishlistWrapper> createWishlist(@Body Shortlist shortlist);

    /**
     * Removal uses PUT with the Shortlist body, not DELETE.
     */
    @PUT("api/v2/jumkey/wishlist.json")
    Call<RemoveWishlistWrapper> removeWishlist(@Body Shortlist wishlist);
}
