/*
 * Gson fills this list from the "products" key, which ProductVariantWrapper and
 * FlashProductWrapper also read, so the element type depends on which wrapper the caller parses
 * into. Both getters return the list unchanged.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.ProductImage;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

/**
 * ProductImageWrapper is an wrapper for the API returned List of ProductImage
 */
public class ProductImageWrapper implements ResponseWrapper<List<ProductImage>> {

    @SerializedName("products")
    private List<ProductImage> productImages;

    public List<ProductImage> getProductImages() {
        return productImages;
    }

    @Override
    public List<ProductImage> getContent() {
        return productImages;
    }
}
