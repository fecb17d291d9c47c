package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

/**
 * ProductWrapper is an wrapper for the API returned List of Product
 */

public class ProductWrapper implements ResponseWrapper<List<Product>> {

    /**
     * Gson fills this list from "products"; getContent returns it unchanged, null when the key is
     * missing.
     */
    @SerializedName("products")
    private List<Product> products;

    @Override
    public List<Product> getContent() {
        return products;
    }
}
