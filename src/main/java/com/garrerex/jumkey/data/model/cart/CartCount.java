package com.garrerex.jumkey.data.model.cart;

import com.google.gson.annotations.SerializedName;
import com.shopify.buy.model.internal.ResponseWrapper;

/**
 * Answer of the cart count endpoint: the number of lines in the customer's cart.
 */
public class CartCount implements ResponseWrapper<Integer> {

    @SerializedName("count")
    private Integer count;

    /**
     * Null when "count" is missing.
     */
    @Override
    public Integer getContent() {
        return count;
    }
}
