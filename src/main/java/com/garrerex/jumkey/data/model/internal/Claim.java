package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Claim is an Wrapper returned from server
 * for the claims of a product
 */

public class Claim{

    @SerializedName("is_claimed")
    private boolean claim;

    /**
     * Holds the "claim" list; stays null when the key is absent from the response.
     */
    @SerializedName("claim")
    private List<ProductClaim> claims;

    public boolean isClaim() {
        return claim;
    }

    public List<ProductClaim> getClaims() {
        return claims;
    }
}
