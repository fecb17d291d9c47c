package com.garrerex.jumkey.data.model.shopify;

import com.google.gson.annotations.SerializedName;

/**
 * The app's own product variant. Prices are strings as received, e.g. "499.00". Besides the
 * Shopify fields it carries what the screens add to it (image, vendor, selected quantity, the
 * shortlist and cart flags), so it survives a Gson round trip between screens.
 */
public class Variant {

    @SerializedName("id")
    private String id;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("title")
    private String title;
    @SerializedName("price")
    private String price;
    @SerializedName("compare_at_price")
    private String compareAtPrice;
    /**
     * Sale price from the app's back end, absent when the variant is not in a sale.
     */
    @SerializedName("sale_price")
    private String salePrice;
    @SerializedName("sku")
    private String sku;
    @SerializedName("option1")
    private String option1;
    @SerializedName("option2")
    private String option2;
    @SerializedName("option3")
    private String option3;
    @SerializedName("available")
    private boolean available;
    /**
     * Stock; only meaningful when inventoryManagement is set.
     */
    @SerializedName("inventory_quantity")
    private int quantity;
    @SerializedName("inventory_management")
    private String inventoryManagement;
    /**
     * Quantity of this variant in the customer's cart.
     */
    @SerializedName("selected_quantity")
    private int selectedQuantity;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("product_type")
    private String productType;
    @SerializedName("vendor")
    private String vendor;
    @SerializedName("fulfilled_by")
    private String fullfilledBy;
    @SerializedName("available_in_shortlist")
    private boolean availableInShortlist;
    @SerializedName("available_in_cart")
    private boolean availableInCart;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCompareAtPrice() {
        return compareAtPrice;
    }

    public void setCompareAtPrice(String compareAtPrice) {
        this.compareAtPrice = compareAtPrice;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getInventoryManagement() {
        return inventoryManagement;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getFullfilledBy() {
        return fullfilledBy;
    }

    public void setFullfilledBy(String fullfilledBy) {
        this.fullfilledBy = fullfilledBy;
    }

    public boolean isAvailableInShortlist() {
        return availableInShortlist;
    }

    public void setAvailableInShortlist(boolean availableInShortlist) {
        this.availableInShortlist = availableInShortlist;
    }

    public boolean isAvailableInCart() {
        return availableInCart;
    }

    public void setAvailableInCart(boolean availableInCart) {
        this.availableInCart = availableInCart;
    }

    /**
     * In sale when the back end gives a sale price above zero that is below the regular price (a
     * missing or unreadable regular price does not stop it). E.g. price "799.00", sale "499.00".
     */
    public boolean isVariantInSale() {
        Double sale = parse(salePrice);
        if (sale == null || sale <= 0) {
            return false;
        }
        Double regular = parse(price);
        return regular == null || sale < regular;
    }

    /**
     * The sale price as received; read it only when isVariantInSale is true.
     */
    public String getVariantSalePrice() {
        return salePrice;
    }

    /**
     * Text for a variant whose stock runs short: "Out of stock" at 0, else how many are left.
     */
    public String getStockMessage() {
        if (quantity <= 0) {
            return "Out of stock";
        }
        return "Only " + quantity + " left in stock";
    }

    private static Double parse(String amount) {
        if (amount == null) {
            return null;
        }
        try {
            return Double.valueOf(amount.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
