package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the token endpoint: an auth token for the customer.
 */
public class ResponseToken {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
