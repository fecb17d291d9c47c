package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a Shopify province; its "name" is the state shown to the user.
 */
public class Province {

    @SerializedName("name")
    private String state;

    public String getState() {
        return state;
    }
}
