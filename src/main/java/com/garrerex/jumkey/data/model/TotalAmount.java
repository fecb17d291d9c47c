/*
 * Holds the money figures of an order: its value, VAT, discount, VAT label, VAT price and delivery
 * charge, each only stored and returned.
 */
package com.garrerex.jumkey.data.model;

public class TotalAmount {

    /**
     * Boxed values read null until set, while vatPrice and deliveryCharge read 0.0.
     */
    private Double orderValue;
    private Double VAT;
    private Double discount;
    /**
     * Starts as "GST" until setVatType replaces it.
     */
    private String vatType = "GST";
    private double vatPrice;
    private double deliveryCharge;

    public TotalAmount() {

    }

    public Double getOrderValue() {
        return orderValue;
    }
    public void setOrderValue(Double orderValue) {
        this.orderValue = orderValue;
    }
    /**
     * Always returns 40.0 whatever the fields hold; it does not read deliveryCharge.
     */
    public Double getShippigCharge(){
        return 40.;
    }

    public Double getVAT() {
        return VAT;
    }
    public void setVAT(Double VAT) {
        this.VAT = VAT;
    }

    public Double getDiscount() {
        return discount;
    }
    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getVatType() {
        return vatType;
    }

    public void setVatType(String vatType) {
        this.vatType = vatType;
    }

    public double getVatPrice() {
        return vatPrice;
    }

    public void setVatPrice(double vatPrice) {
        this.vatPrice = vatPrice;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(double deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }
}
