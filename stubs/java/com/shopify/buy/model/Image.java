/* Stand-in for the Shopify buy SDK 2.x Image (not served by any registry): a product image and
 * the variants it shows, with the getters the app calls. */
package com.shopify.buy.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Image {

    @SerializedName("id")
    private Long id;

    @SerializedName("product_id")
    private Long productId;

    @SerializedName("src")
    private String src;

    @SerializedName("position")
    private int position;

    @SerializedName("variant_ids")
    private List<Long> variantIds;

    public Long getId() {
        return id;
    }

    public Long getProductId() {
        return productId;
    }

    public String getSrc() {
        return src;
    }

    public int getPosition() {
        return position;
    }

    public List<Long> getVariantIds() {
        return variantIds != null ? variantIds : new ArrayList<Long>();
    }
}
