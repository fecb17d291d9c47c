package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's checkout: payment method ("cash on delivery" or "prepaid") and the applied
 * coupon code. Also the body of a checkout update.
 */
public class Checkout {

    @SerializedName("payment_method")
    private String paymentMethod;
    @SerializedName("coupon")
    private String coupon;

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Null when no coupon is applied.
     */
    public String getCoupon() {
        return coupon;
    }
}
