package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the checkout endpoints: the checkout and its amounts.
 */
public class CheckoutWrapper {

    @SerializedName("checkout")
    private Checkout checkout;
    @SerializedName("checkout_value")
    private CheckoutValue checkoutValue;

    public Checkout getCheckout() {
        return checkout;
    }

    public CheckoutValue getCheckoutValue() {
        return checkoutValue;
    }
}
