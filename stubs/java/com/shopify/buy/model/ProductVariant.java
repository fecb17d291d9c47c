/* Stand-in for the Shopify buy SDK 2.x ProductVariant (not served by any registry): one variant of
 * a storefront product, read from JSON, with the getters the app calls. */
package com.shopify.buy.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductVariant {

    @SerializedName("id")
    private Long id;

    @SerializedName("product_id")
    private Long productId;

    @SerializedName("title")
    private String title;

    @SerializedName("price")
    private String price;

    @SerializedName("compare_at_price")
    private String compareAtPrice;

    @SerializedName("sku")
    private String sku;

    @SerializedName("available")
    private boolean available;

    @SerializedName("option_values")
    private List<OptionValue> optionValues;

    public Long getId() {
        return id;
    }

    public Long getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCompareAtPrice() {
        return compareAtPrice;
    }

    public String getSku() {
        return sku;
    }

    public boolean isAvailable() {
        return available;
    }

    public List<OptionValue> getOptionValues() {
        return optionValues != null ? optionValues : new ArrayList<OptionValue>();
    }
}
