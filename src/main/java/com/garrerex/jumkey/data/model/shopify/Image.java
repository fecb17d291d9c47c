/*
 * Holds one product image as Gson reads or writes it, filled through setters when the app builds
 * its own product. Product.getImage scans variantIds to pick the image shown for a variant, and
 * otherwise falls back to the first image.
 */
package com.garrerex.jumkey.data.model.shopify;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product image; variantIds names the variants it shows.
 */
public class Image {

    @SerializedName("id")
    private String id;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("src")
    private String imageSrc;
    @SerializedName("position")
    private int position;
    /**
     * Kept as numbers, while Variant ids are strings, so Product.getImage compares them through
     * String.valueOf.
     */
    @SerializedName("variant_ids")
    private List<Long> variantIds;

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<Long> getVariantIds() {
        return variantIds;
    }

    public void setVariantIds(List<Long> variantIds) {
        this.variantIds = variantIds;
    }
}
