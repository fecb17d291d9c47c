package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one of an order's "discount_codes".
 */
public class Discount {

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
