package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an order's line item. orderStatus and returns are merged in by sku from the
 * order status answer, and travel with the item when it is passed on as JSON.
 */
public class LineItem {

    @SerializedName("title")
    private String title;
    @SerializedName("price")
    private String price;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("sku")
    private String sku;
    @SerializedName("image_url")
    private String imageurl;
    @SerializedName("quantity")
    private Integer quantity;
    @SerializedName("order_status")
    private OrderStatus orderStatus;
    @SerializedName("returns")
    private ReturnResponse returns;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getSku() {
        return sku;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * The return requested for this item, null when there is none.
     */
    public ReturnResponse getReturns() {
        return returns;
    }

    public void setReturns(ReturnResponse returns) {
        this.returns = returns;
    }
}
