/*
 * Reduces the "flashSale" array of a response to its first element, so callers get one FlashSale
 * or null.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.FlashSale;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

public class FlashSaleWrapper implements ResponseWrapper<FlashSale> {

    @SerializedName("flashSale")
    private List<FlashSale> flashsales;

    @Override
    public FlashSale getContent() {
        // A missing array and an empty array both give null. For example, [] returns null, and [a,
        // b] returns a while b is dropped.
        if(flashsales != null && !flashsales.isEmpty()){
            return flashsales.get(0);
        }
        return null;
    }
}
