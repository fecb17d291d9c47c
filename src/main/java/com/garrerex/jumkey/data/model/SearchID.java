package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A found product of a Searchanise search ("items"): its Shopify product id.
 */
public class SearchID {

    @SerializedName("product_id")
    private String productId;

    public String getProductId() {
        return productId;
    }
}
