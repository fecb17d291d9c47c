/*
 * Holds one product option for Gson. Only name and values are read back here; position and
 * productId have setters alone and travel only through serialization with the product.
 */
package com.garrerex.jumkey.data.model.shopify;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product option such as "Size", with the values its variants use, in first-seen order.
 */
public class Option {

    @SerializedName("name")
    private String name;
    @SerializedName("position")
    private int position;
    @SerializedName("product_id")
    private Long productId;
    /**
     * Stays null when the JSON has no values, and getValues then returns null.
     */
    @SerializedName("values")
    private List<String> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
