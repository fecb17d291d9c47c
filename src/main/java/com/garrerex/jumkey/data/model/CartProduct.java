package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * An item of the old cart kept in the Firebase database under jumkeyCart/{customerId}/{key},
 * sent on to the back end when the cart is migrated. Public no-argument constructor and bean
 * accessors, as Firebase's mapping needs.
 */
public class CartProduct {

    @SerializedName("key")
    private String key;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("variant_id")
    private String variantId;
    @SerializedName("quantity")
    private int quantity;

    public CartProduct() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
