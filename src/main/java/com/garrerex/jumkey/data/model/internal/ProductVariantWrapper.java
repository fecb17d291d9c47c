/*
 * The variants come from the "products" key rather than a variants key, the same key that
 * ProductImageWrapper reads. getVariants and getContent share one reference, which stays null when
 * the key is missing.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.ProductVariant;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

/**
 * ProductVariantWrapper is an wrapper for the API returned List of ProductVariant
 */

public class ProductVariantWrapper implements ResponseWrapper<List<ProductVariant>> {

    @SerializedName("products")
    private List<ProductVariant> variants;

    public List<ProductVariant> getVariants() {
        return variants;
    }

    @Override
    public List<ProductVariant> getContent() {
        return variants;
    }
}
