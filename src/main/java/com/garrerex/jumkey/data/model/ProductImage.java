package com.garrerex.jumkey.data.model;

import com.garrerex.jumkey.data.model.shopify.Image;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product's id with its images, one product of products.json?fields=id,images.
 */
public class ProductImage {

    @SerializedName("id")
    private String id;
    @SerializedName("images")
    private List<Image> images;

    public String getId() {
        return id;
    }

    public List<Image> getImages() {
        return images;
    }
}
