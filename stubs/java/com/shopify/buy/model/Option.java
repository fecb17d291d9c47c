/* Stand-in for the Shopify buy SDK 2.x Option (not served by any registry): a product option such
 * as Size, with the getters the app calls. */
package com.shopify.buy.model;

import com.google.gson.annotations.SerializedName;

public class Option {

    @SerializedName("name")
    private String name;

    @SerializedName("position")
    private int position;

    @SerializedName("product_id")
    private Long productId;

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public Long getProductId() {
        return productId;
    }
}
