package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A search facet of Searchanise, e.g. "Price", "Product type", "Vendor", with its buckets.
 */
public class Facet {

    @SerializedName("title")
    private String title;
    @SerializedName("buckets")
    private List<SearchaniseBucket> buckets;

    public String getTitle() {
        return title;
    }

    public List<SearchaniseBucket> getBuckets() {
        return buckets;
    }
}
