/*
 * Maps the "products" array of a flash-sale response to a list of FlashProduct objects.
 * getFlashProducts and getContent return the same list reference.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.FlashProduct;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

public class FlashProductWrapper implements ResponseWrapper<List<FlashProduct>> {

    /**
     * This stays null when the response has no "products" key, because neither getter substitutes
     * an empty list.
     */
    @SerializedName("products")
    private List<FlashProduct> flashProducts;

    public List<FlashProduct> getFlashProducts() {
        return flashProducts;
    }

    @Override
    public List<FlashProduct> getContent() {
        return flashProducts;
    }
}
