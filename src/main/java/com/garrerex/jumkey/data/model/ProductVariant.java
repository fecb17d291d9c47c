package com.garrerex.jumkey.data.model;

import com.garrerex.jumkey.data.model.shopify.Variant;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Variants with their current prices: the answer of the variant price look-up, and one product
 * of products.json?fields=variants.
 */
public class ProductVariant {

    @SerializedName("variants")
    private List<Variant> variants;

    public List<Variant> getVariants() {
        return variants;
    }
}
