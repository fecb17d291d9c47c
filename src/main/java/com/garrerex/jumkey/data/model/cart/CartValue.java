/*
 * Holds a cart's shipping, subtotal and total as strings, exactly as they arrive under their JSON
 * keys. Nothing here parses or checks them, so any sum or comparison needs the caller to convert
 * them first.
 */
package com.garrerex.jumkey.data.model.cart;

import com.google.gson.annotations.SerializedName;

public class CartValue {
    @SerializedName("cart_shipping_value")
    private String cartShippingValue;
    @SerializedName("cart_subtotal_value")
    private String cartSubTotalValue;
    @SerializedName("cart_total_value")
    private String cartTotalValue;


    public String getCartShippingValue() {
        return cartShippingValue;
    }

    public void setCartShippingValue(String cartShippingValue) {
        this.cartShippingValue = cartShippingValue;
    }

    public String getCartSubTotalValue() {
        return cartSubTotalValue;
    }

    public void setCartSubTotalValue(String cartSubTotalValue) {
        this.cartSubTotalValue = cartSubTotalValue;
    }

    /**
     * The total is stored on its own and is not derived from the other two values.
     */
    public String getCartTotalValue() {
        return cartTotalValue;
    }

    public void setCartTotalValue(String cartTotalValue) {
        this.cartTotalValue = cartTotalValue;
    }
}
