/*
 * Carries a cart's status and its identifiers: customer id, order token, cart token and order id,
 * each under a snake_case JSON key. Each field is declared just after its getter and setter. Gson
 * binds by field, so that layout has no effect on parsing.
 */
package com.garrerex.jumkey.data.model.cart;

import com.google.gson.annotations.SerializedName;

public class CartDetail {
    public boolean isCartActive() {
        return isCartActive;
    }

    public void setCartActive(boolean cartActive) {
        isCartActive = cartActive;
    }

    @SerializedName("is_cart_active")
    private boolean isCartActive;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @SerializedName("customer_id")
    private String customerId;

    public String getOrderToken() {
        return orderToken;
    }

    public void setOrderToken(String orderToken) {
        this.orderToken = orderToken;
    }

    @SerializedName("order_token")
    private String orderToken;

    public String getCartToken() {
        return cartToken;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }

    @SerializedName("cart_token")
    private String cartToken;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @SerializedName("order_id")
    private String orderId;

}
