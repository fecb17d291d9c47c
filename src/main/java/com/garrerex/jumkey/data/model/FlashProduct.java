/*
 * Holds one flash-sale product as a plain bean: Gson fills the fields from their snake_case JSON
 * names, and the setters let the same object be built field by field, so one type serves both the
 * network answer and the stored row. Nothing here computes or checks a value; each getter returns
 * its field exactly as stored.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A flash-sale product, as the flash sale service sends it and as FlashsaleDBHelper keeps it;
 * the JSON names are the table's column names.
 */
public class FlashProduct {

    /**
     * variant_id and product_id are primitive longs, so an id missing from the JSON stays 0 rather
     * than null, and a reader cannot tell an absent id from a zero one.
     */
    @SerializedName("variant_id")
    private long variantId;
    @SerializedName("product_id")
    private long productId;
    @SerializedName("product_title")
    private String productTitle;
    @SerializedName("product_type")
    private String productType;
    /**
     * price, compare_price and updated_price are kept side by side as doubles; no member derives
     * one from another or keeps them in any order.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("compare_price")
    private double comparePrice;
    @SerializedName("updated_price")
    private double updatedPrice;
    @SerializedName("vendor")
    private String vendor;
    @SerializedName("img_url")
    private String imageurl;
    /**
     * total_stock and current_qty are independent ints; nothing here keeps current_qty within
     * total_stock or above zero.
     */
    @SerializedName("total_stock")
    private int totalStock;
    @SerializedName("current_qty")
    private int currentQty;
    /**
     * valid_till is kept as the string received, with no parsing or format check in this class.
     */
    @SerializedName("valid_till")
    private String validTill;

    public long getVariantId() {
        return variantId;
    }

    public void setVariantId(long variantId) {
        this.variantId = variantId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getComparePrice() {
        return comparePrice;
    }

    public void setComparePrice(double comparePrice) {
        this.comparePrice = comparePrice;
    }

    public double getUpdatedPrice() {
        return updatedPrice;
    }

    public void setUpdatedPrice(double updatedPrice) {
        this.updatedPrice = updatedPrice;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(int totalStock) {
        this.totalStock = totalStock;
    }

    public int getCurrentQty() {
        return currentQty;
    }

    public void setCurrentQty(int currentQty) {
        this.currentQty = currentQty;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }
}
