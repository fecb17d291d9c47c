package com.garrerex.jumkey.data.model.internal;

import com.garrerex.jumkey.data.model.Customer;
import com.google.gson.annotations.SerializedName;
import com.shopify.buy.model.internal.ResponseWrapper;

/**
 * Shopify admin's wrapper of a customer, {"customer": {...}}, as request body and answer.
 */
public class CustomerWrapper implements ResponseWrapper<Customer> {

    @SerializedName("customer")
    private Customer customer;

    public CustomerWrapper() {
    }

    public CustomerWrapper(Customer customer) {
        this.customer = customer;
    }

    @Override
    public Customer getContent() {
        return customer;
    }
}
