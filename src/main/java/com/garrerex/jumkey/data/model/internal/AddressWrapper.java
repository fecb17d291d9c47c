package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.shopify.buy.model.Address;
import com.shopify.buy.model.internal.ResponseWrapper;

/**
 * Shopify admin's wrapper of a customer address: sent as {"address": {...}}, answered as
 * {"customer_address": {...}}; both are read.
 */
public class AddressWrapper implements ResponseWrapper<Address> {

    @SerializedName(value = "address", alternate = {"customer_address"})
    private Address address;

    public AddressWrapper() {
    }

    public AddressWrapper(Address address) {
        this.address = address;
    }

    @Override
    public Address getContent() {
        return address;
    }
}
