package com.garrerex.jumkey.data.services;

import com.garrerex.jumkey.data.model.internal.AddressWrapper;
import com.garrerex.jumkey.data.model.internal.CustomerWrapper;
import com.garrerex.jumkey.data.model.internal.ShippingZoneWrapper;
import com.shopify.buy.model.internal.AddressesWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CustomerRetrofitService {

    /**
     * Relative paths resolve under the base URL, while the two "/admin" endpoints below ignore its
     * path and start at the host root.
     */
    @GET("customers/{customerId}.json")
    Call<CustomerWrapper> getCustomer(@Path("customerId") String customerId);

    @POST("customers/{customerId}/addresses.json")
    Call<AddressWrapper> createAddress(@Path("customerId") String customerId, @Body AddressWrapper addressWrapper);

    /**
     * This call uses AddressesWrapper from the Shopify buy package, while create and update use
     * the app's own AddressWrapper.
     */
    @GET("customers/{customerId}/addresses.json")
    Call<AddressesWrapper> getAddresses(@Path("customerId") String customerId);

    @DELETE("customers/{customerId}/addresses/{id}.json")
    Call<Void> deleteAddress(@Path("customerId") String customerId,
                             @Path("id") Long addressId);

    @PUT("customers/{customerId}/addresses/{id}.json")
    Call<AddressWrapper> updateAddress(@Path("customerId") String customerId,
                                       @Path("id") Long addressId, @Body AddressWrapper addressWrapper);

    @GET("shipping_zones.json")
    Call<ShippingZoneWrapper> getShippingZones();


    /**
     * The leading slash drops any path prefix in the base URL, unlike the relative endpoints
     * above.
     */
    @POST("/admin/customers.json")
    Call<CustomerWrapper> createCustomer(@Body CustomerWrapper customerWrapper);

    //Update customer tags
    @PUT("/admin/customers/{customer_id}.json")
    Call<CustomerWrapper> updateCustomerTag(@Path("customer_id") Long customerId, @Body CustomerWrapper customerWrapper);

}
