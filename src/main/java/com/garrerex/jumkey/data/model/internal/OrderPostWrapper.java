/*
 * Reads the single "order" object of a response and exposes it through both getOrder and
 * getContent. Both give null when the key is absent.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.Order;
import com.shopify.buy.model.internal.ResponseWrapper;

public class OrderPostWrapper implements ResponseWrapper<Order> {

    @SerializedName("order")
    private Order order;

    public Order getOrder(){
        return order;
    }

    @Override
    public Order getContent() {
        return order;
    }
}
