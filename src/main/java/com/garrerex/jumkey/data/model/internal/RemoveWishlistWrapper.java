/*
 * Passes through the "success" value of a wishlist-removal response as a String, via getResult or
 * getContent. A missing key gives null.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.shopify.buy.model.internal.ResponseWrapper;

public class RemoveWishlistWrapper implements ResponseWrapper<String> {

    @SerializedName("success")
    private String result;

    public String getResult() {
        return result;
    }

    @Override
    public String getContent() {
        return result;
    }
}
