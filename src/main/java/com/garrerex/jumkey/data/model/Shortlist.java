/*
 * Represents one saved product entry decoded by Gson from snake_case JSON keys into camelCase
 * fields, carrying wishlist, customer, product and variant IDs plus handle, image, SKU, liked
 * state and update time. Every method only stores or returns a field.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

public class Shortlist {


    /**
     * A boxed Long, so it stays null when the key is absent, unlike isLiked below.
     */
    @SerializedName("wishlist_id")
    private Long wishlistId;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("product_id")
    private String productId;
    @SerializedName("variant_id")
    private String variantId;

    @SerializedName("product_handle")
    private String productHandle;

    /**
     * Primitive, so a missing key leaves it false; getLiked and isLiked both return this same
     * value.
     */
    @SerializedName("is_liked")
    private boolean isLiked;

    /**
     * Kept as the raw string from JSON; no date parsing happens here.
     */
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * The JSON key "img_url" fills imageSrc, so the key and field names differ.
     */
    @SerializedName("img_url")
    private String imageSrc;

    @SerializedName("sku")
    private String sku;


    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public boolean getLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Long getWishlistId() {
        return wishlistId;
    }

    public void setWishlistId(Long wishlistId) {
        this.wishlistId = wishlistId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public String getProductHandle() {
        return productHandle;
    }

    public void setProductHandle(String productHandle) {
        this.productHandle = productHandle;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
