package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body the checkout answers with instead of a checkout when its coupon can no longer be used.
 */
public class CouponError {

    @SerializedName("is_expired")
    private boolean expired;
    @SerializedName("message")
    private String message;
    @SerializedName("coupon")
    private String coupon;

    public boolean isExpired() {
        return expired;
    }

    public String getMessage() {
        return message;
    }

    public String getCoupon() {
        return coupon;
    }
}
