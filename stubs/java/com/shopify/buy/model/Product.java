/* Stand-in for the Shopify buy SDK 2.x Product (not served by any registry): a storefront product
 * as the BuyClient stand-in reads it from JSON, with the getters the app calls. */
package com.shopify.buy.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Product extends ShopifyObject {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("title")
    private String title;

    @SerializedName("vendor")
    private String vendor;

    @SerializedName("product_type")
    private String productType;

    @SerializedName("handle")
    private String handle;

    @SerializedName("tags")
    private Set<String> tags;

    @SerializedName("available")
    private boolean available;

    @SerializedName("images")
    private List<Image> images;

    @SerializedName("options")
    private List<Option> options;

    @SerializedName("variants")
    private List<ProductVariant> variants;

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getVendor() {
        return vendor;
    }

    public String getProductType() {
        return productType;
    }

    public String getHandle() {
        return handle;
    }

    public Set<String> getTags() {
        return tags != null ? tags : new LinkedHashSet<String>();
    }

    public boolean isAvailable() {
        return available;
    }

    public List<Image> getImages() {
        return images != null ? images : new ArrayList<Image>();
    }

    public List<Option> getOptions() {
        return options != null ? options : new ArrayList<Option>();
    }

    public List<ProductVariant> getVariants() {
        return variants != null ? variants : new ArrayList<ProductVariant>();
    }

    /**
     * The first image that names the variant among its variant ids, or null.
     */
    public Image getImage(ProductVariant variant) {
        if (variant == null || variant.getId() == null) {
            return null;
        }
        for (Image image : getImages()) {
            if (image.getVariantIds().contains(variant.getId())) {
                return image;
            }
        }
        return null;
    }

    /**
     * The src of the first image, or null when the product has none.
     */
    public String getFirstImageUrl() {
        List<Image> list = getImages();
        return list.isEmpty() ? null : list.get(0).getSrc();
    }
}
