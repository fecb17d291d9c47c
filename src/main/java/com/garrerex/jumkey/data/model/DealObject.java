package com.garrerex.jumkey.data.model;

import com.garrerex.jumkey.data.model.shopify.Product;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a sale's products, with the total count over all pages and the filters the sale
 * offers.
 */
public class DealObject {

    @SerializedName("count")
    private int count;
    @SerializedName("filters")
    private List<DealFacet> filters;
    @SerializedName("products")
    private List<Product> products;

    public int getCount() {
        return count;
    }

    public List<DealFacet> getFilters() {
        return filters;
    }

    public List<Product> getProducts() {
        return products;
    }
}
