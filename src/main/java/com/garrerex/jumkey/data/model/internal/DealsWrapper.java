package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.SaleItem;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

/**
 * DealsWrapper is an wrapper for the API returned List of SaleItem
 */
public class DealsWrapper implements ResponseWrapper<List<SaleItem>> {

    /**
     * Filled from "sale_items"; getContent returns this list itself, null when the key is missing.
     */
    @SerializedName("sale_items")
    private List<SaleItem> saleItems;

    @Override
    public List<SaleItem> getContent() {
        return saleItems;
    }
}
