package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.DiscountModel;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

/**
 * DiscountWrapper is an wrapper for the API returned List of coupons
 */
public class DiscountWrapper implements ResponseWrapper<List<DiscountModel>> {

    /**
     * Filled from "coupons"; getContent returns this list itself, null when the key is missing.
     */
    @SerializedName("coupons")
    private List<DiscountModel> coupons;

    @Override
    public List<DiscountModel> getContent() {
        return coupons;
    }
}
