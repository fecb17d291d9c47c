/*
 * Takes only the customer id out of the "customer" object of a login response.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.LoginResponse;
import com.shopify.buy.model.internal.ResponseWrapper;

public class LoginWrapper implements ResponseWrapper<String> {

    @SerializedName("customer")
    private LoginResponse response;

    @Override
    public String getContent() {
        // The "customer" object must be present, because the field is read here without a null
        // check.
        return response.getCustomerId();
    }
}
