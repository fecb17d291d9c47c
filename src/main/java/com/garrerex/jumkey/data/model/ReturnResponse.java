package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A return request as the back end keeps it: what is returned and why, where it is picked up,
 * where the refund goes, and how far it got. Found by its product_sku among an order's items.
 */
public class ReturnResponse {

    @SerializedName("return_details")
    private ReturnDetails returnDetails;
    @SerializedName("return_reason")
    private String returnReason;
    @SerializedName("product_title")
    private String productTitle;
    @SerializedName("product_sku")
    private String productSku;
    @SerializedName("return_pickup_address")
    private CustomAddress returnPickupAddress;
    @SerializedName("bank_details")
    private BankDetails bankDetails;

    public ReturnDetails getReturnDetails() {
        return returnDetails;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductSku() {
        return productSku;
    }

    public CustomAddress getReturnPickupAddress() {
        return returnPickupAddress;
    }

    /**
     * Null when no refund account was asked for (prepaid orders).
     */
    public BankDetails getBankDetails() {
        return bankDetails;
    }
}
