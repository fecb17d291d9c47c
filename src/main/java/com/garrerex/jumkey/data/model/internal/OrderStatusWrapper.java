/*
 * Splits one response into two lists: the "order_status" entries, which form the wrapper content,
 * and the "returns" entries, which are reachable only through getReturns.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.OrderStatus;
import com.garrerex.jumkey.data.model.ReturnResponse;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

public class OrderStatusWrapper implements ResponseWrapper<List<OrderStatus>> {

    @SerializedName("order_status")
    private List<OrderStatus> orderStatus;

    /**
     * This list is not part of getContent, so code that reads the wrapper generically sees only
     * the status list.
     */
    @SerializedName("returns")
    private List<ReturnResponse> returns;

    @Override
    public List<OrderStatus> getContent() {
        return orderStatus;
    }

    public List<OrderStatus> getOrderStatus() {
        return orderStatus;
    }

    public List<ReturnResponse> getReturns() {
        return returns;
    }
}
