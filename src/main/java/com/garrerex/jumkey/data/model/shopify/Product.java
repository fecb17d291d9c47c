package com.garrerex.jumkey.data.model.shopify;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

/**
 * The app's own product, filled from the buy SDK (ProductObjectConverter) or from JSON of the
 * Shopify admin and the app's back end. Screens pass it between each other as Gson JSON.
 */
public class Product {

    private static final String DEFAULT_VARIANT_TITLE = "Default Title";

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("vendor")
    private String vendor;
    @SerializedName("product_type")
    private String productType;
    @SerializedName("handle")
    private String handle;
    /**
     * A JSON array of tags, not Shopify admin's comma separated string.
     */
    @SerializedName("tags")
    private Set<String> tagSet;
    @SerializedName("fulfilled_by")
    private String fulfilledBy;
    @SerializedName("variants")
    private List<Variant> variants;
    @SerializedName("options")
    private List<Option> options;
    @SerializedName("images")
    private List<Image> images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setTagSet(Set<String> tagSet) {
        this.tagSet = tagSet;
    }

    public String getFulfilledBy() {
        return fulfilledBy;
    }

    public List<Variant> getVariants() {
        return variants;
    }

    public void setVariants(List<Variant> variants) {
        this.variants = variants;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    /**
     * The first variant of the list, null when there is none. DisplayVariantDialog puts the
     * chosen variant at index 0, so every receiver reads the choice here.
     */
    public Variant getDefaultVariant() {
        if (variants == null || variants.isEmpty()) {
            return null;
        }
        return variants.get(0);
    }

    /**
     * True when the product has a single variant titled "Default Title" (Shopify's variant of a
     * product without options), so no choice of variant is needed.
     */
    public boolean hasDefaultVariant() {
        return variants != null && variants.size() == 1
                && DEFAULT_VARIANT_TITLE.equals(variants.get(0).getTitle());
    }

    /**
     * The src of the first image, null when there are no images.
     */
    public String getFirstImageUrl() {
        if (images == null || images.isEmpty() || images.get(0) == null) {
            return null;
        }
        return images.get(0).getImageSrc();
    }

    /**
     * The image linked to the variant by its variant ids, else the first image, null when there
     * are no images.
     */
    public Image getImage(Variant variant) {
        if (images == null || images.isEmpty()) {
            return null;
        }
        if (variant != null && variant.getId() != null) {
            for (Image image : images) {
                List<Long> variantIds = image.getVariantIds();
                if (variantIds == null) {
                    continue;
                }
                for (Long variantId : variantIds) {
                    if (variant.getId().equals(String.valueOf(variantId))) {
                        return image;
                    }
                }
            }
        }
        return images.get(0);
    }
}
