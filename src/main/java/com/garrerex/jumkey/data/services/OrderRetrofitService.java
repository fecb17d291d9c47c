package com.garrerex.jumkey.data.services;

import com.garrerex.jumkey.data.model.BankDetail;
import com.garrerex.jumkey.data.model.Checkout;
import com.garrerex.jumkey.data.model.CheckoutWrapper;
import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.ReturnModel;
import com.garrerex.jumkey.data.model.ReturnsEligible;
import com.garrerex.jumkey.data.model.ShopifyOrder;
import com.garrerex.jumkey.data.model.internal.CODResponse;
import com.garrerex.jumkey.data.model.internal.Claim;
import com.garrerex.jumkey.data.model.internal.DiscountWrapper;
import com.garrerex.jumkey.data.model.internal.ImageS3Wrapper;
import com.garrerex.jumkey.data.model.internal.OrderGetWrapper;
import com.garrerex.jumkey.data.model.internal.OrderStatusWrapper;
import com.garrerex.jumkey.data.model.internal.ProductVariantWrapper;
import com.garrerex.jumkey.data.model.internal.ReturnItemWrapper;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrderRetrofitService {

    //Create Checkout
    @GET("/api/v3/{storename}/checkout/{customer_id}")
    Call<ResponseBody> createCheckout(@Path("storename") String storename, @Path("customer_id") Long customerId);

    //UpdateCheckout
    @PUT("/api/v3/{storename}/checkout/{customer_id}")
    Call<CheckoutWrapper> updateCheckout(@Path("storename") String storename, @Path("customer_id") Long customerId,
                                         @Body Checkout checkout);

    //ValidateCheckout
    @POST("/api/v3/{storename}/{customer_id}/order/validate")
    Call<ResponseBody> validateRequest(@Body Order order, @Path("storename") String storename,
                                      @Path("customer_id") Long customerId);

    //Create Order
    @POST("/api/v3/{storename}/{customer_id}/order")
    Call<ShopifyOrder> createShopifyOrder(@Path("storename") String storename,
                                          @Path("customer_id") Long customerId, @Body Order order);

    //Check discount code
    @GET("/api/v3/{storename}/checkout/{customer_id}/coupons")
    Call<DiscountWrapper> checkDiscountCode(@Path("storename") String storename, @Path("customer_id") Long customerId);

    //apply DiscountCode
    @POST("/api/v3/{storename}/checkout/{customer_id}/coupons/{coupon_code}")
    Call<CheckoutWrapper> applyDiscountCode(@Path("storename") String storename, @Path("customer_id") Long customerId,
                                            @Path("coupon_code") String discountCode);

    //remove DiscountCode
    @DELETE("/api/v3/{storename}/checkout/{customer_id}/coupons/{coupon_code}")
    Call<CheckoutWrapper> removeDiscountCode(@Path("storename") String storename, @Path("customer_id") Long customerId,
                                            @Path("coupon_code") String discountCode);

    /**
     * Checks cash-on-delivery availability for a pincode in the customer's checkout.
     */
    @GET("/api/v3/{storename}/checkout/{customer_id}/cod/{pincode}")
    Call<CODResponse> checkCOD(@Path("storename") String storename, @Path("customer_id") Long customerId,
                               @Path("pincode") String pincode);

    //Check running orders
    @GET("orders.json?status=any&limit=20")
    Call<OrderGetWrapper> getProcessingOrders(@Query("customer_id") String customerId, @Query("page") int page);

    @GET("api/v2/{storename}/orderstatus.json")
    Call<OrderStatusWrapper> getOrderStatus(@Path("storename") String storename,
                                            @Query("order_number") Long orderNumber);

    /**
     * ids is one string, so multiple ids must be joined by the caller. Only the variants field is
     * requested.
     */
    @GET("products.json?fields=variants")
    Call<ProductVariantWrapper> getVariants(@Query("ids") String ids);

    @GET("api/v1/returns/eligible.json")
    Call<ReturnsEligible> isEligibleForReturn(@Query("order_number") Long orderNumber, @Query("sku") String skuNo);

    @Multipart
    @POST("api/v1/imageupload")
    Call<ImageS3Wrapper> uploadImage(@Part MultipartBody.Part[] file, @Query("customer_id") String customerId,
                                     @Query("order_number") Long orderNumber);

    @POST("api/v1/returns.json")
    Call<ReturnItemWrapper> requestReturn(@Body ReturnModel returnObject);

    /**
     * The whole relative URL is the IFSC code, so this service's base URL must point at the bank
     * lookup endpoint.
     */
    @GET("{ifsc_code}")
    Call<BankDetail> getBankDetails(@Path("ifsc_code") String ifscCode);

    @POST("/api/v2/{storename}/order/{customer_id}/claim")
    Call<Claim> claim(@Path("storename") String storename, @Path("customer_id") Long customerId);
}
