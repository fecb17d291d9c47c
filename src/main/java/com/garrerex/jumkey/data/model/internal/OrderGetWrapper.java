/*
 * Deserializes the "orders" array into a concrete ArrayList of Order objects. getOrders and
 * getContent hand back the same instance.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.Order;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.ArrayList;

public class OrderGetWrapper implements ResponseWrapper<ArrayList<Order>> {

    /**
     * The field is declared as ArrayList so that Gson builds that type directly and it matches the
     * declared content type.
     */
    @SerializedName("orders")
    private ArrayList<Order> orders;

    public ArrayList<Order> getOrders(){
        return orders;
    }

    @Override
    public ArrayList<Order> getContent() {
        return orders;
    }
}
