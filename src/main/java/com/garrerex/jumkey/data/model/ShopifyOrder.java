package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of order creation: the created order under "order".
 */
public class ShopifyOrder {

    @SerializedName("order")
    private Order order;

    public Order getOrder() {
        return order;
    }
}
