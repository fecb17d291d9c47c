package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "customer" of a sign-in answer: the id of the signed-in customer.
 */
public class LoginResponse {

    @SerializedName("id")
    private String customerId;

    public String getCustomerId() {
        return customerId;
    }
}
