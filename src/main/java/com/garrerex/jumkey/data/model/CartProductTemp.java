package com.garrerex.jumkey.data.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * A cart line: the body of the cart endpoints, and a row of the local cart table (which keeps
 * only product_id and variant_id, keyed by variant_id; the other fields are not stored).
 */
@Entity(tableName = "CartProductTemp")
public class CartProductTemp {

    @ColumnInfo(name = "product_id")
    @SerializedName("product_id")
    private String productId;

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "variant_id")
    @SerializedName("variant_id")
    private String variantId;

    @Ignore
    @SerializedName("quantity")
    private int variantQuantity;

    @Ignore
    @SerializedName("image_url")
    private String imageUrl;

    @Ignore
    @SerializedName("sku")
    private String sku;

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

    public void setVariantQuantity(int variantQuantity) {
        this.variantQuantity = variantQuantity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
