/* Stand-in for the Shopify buy SDK 2.x Collection (not served by any registry): a storefront
 * collection, and the sort orders the BuyClient stand-in sends as sort_by. */
package com.shopify.buy.model;

import com.google.gson.annotations.SerializedName;

public class Collection extends ShopifyObject {

    public enum SortOrder {
        COLLECTION_DEFAULT,
        BEST_SELLING,
        CREATED_ASCENDING,
        CREATED_DESCENDING,
        PRICE_ASCENDING,
        PRICE_DESCENDING
    }

    @SerializedName("collection_id")
    private Long collectionId;

    @SerializedName("title")
    private String title;

    @SerializedName("image_url")
    private String imageUrl;

    public Long getCollectionId() {
        return collectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
