package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one of an order's "shipping_lines".
 */
public class ShippingLine {

    @SerializedName("price")
    private String price;

    public String getPrice() {
        return price;
    }
}
