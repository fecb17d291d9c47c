/* Stand-in for the Shopify buy SDK 2.x CustomerWrapper (not served by any registry): the
 * "customer" object of a customer response (LoginRetrofitService.getCustomer). */
package com.shopify.buy.model.internal;

import com.google.gson.annotations.SerializedName;
import com.shopify.buy.model.Customer;

public class CustomerWrapper implements ResponseWrapper<Customer> {

    @SerializedName("customer")
    private Customer customer;

    @Override
    public Customer getContent() {
        return customer;
    }
}
