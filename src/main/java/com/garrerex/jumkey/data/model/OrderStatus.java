/*
 * Holds one order's status as Gson reads it, with the shipment details in a nested object. equals
 * and hashCode cover the same seven fields, so instances can be compared or used as hash keys.
 * isEmpty treats a status without an order number as absent.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class OrderStatus {
    @SerializedName("remarks")
    private String remarks;
    /**
     * ShipmentDetail does not override equals or hashCode, so equals compares this field by
     * identity. Two separately parsed statuses are therefore equal only when both shipment details
     * are null.
     */
    @SerializedName("shipment_details")
    private ShipmentDetail shipmentDetail;
    /**
     * A Long wrapper; isEmpty checks this for null.
     */
    @SerializedName("order_number")
    private Long orderNumber;
    @SerializedName("order_eta")
    private String estimatedTime;
    @SerializedName("payment_method")
    private String paymentMethod;
    @SerializedName("order_status")
    private String orderStatus;
    @SerializedName("item_sku")
    private String sku;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public ShipmentDetail getShipmentDetail() {
        return shipmentDetail;
    }

    public Long getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setShipmentDetail(ShipmentDetail shipmentDetail) {
        this.shipmentDetail = shipmentDetail;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    /**
     * Every field is compared null-safely, so a field the response left out compares equal only
     * to another left-out field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderStatus that = (OrderStatus) o;
        if (!Objects.equals(sku, that.sku)) return false;
        if (!Objects.equals(orderStatus, that.orderStatus)) return false;
        if (!Objects.equals(paymentMethod, that.paymentMethod)) return false;
        if (!Objects.equals(remarks, that.remarks)) return false;
        if (!Objects.equals(shipmentDetail, that.shipmentDetail)) return false;
        if (!Objects.equals(orderNumber, that.orderNumber)) return false;
        return Objects.equals(estimatedTime, that.estimatedTime);
    }

    /**
     * A status with a null order number counts as empty even when other fields are set, for
     * example a response carrying only remarks.
     */
    public boolean isEmpty(){
       return this.getOrderNumber() ==null;
    }

    /**
     * Hashes the same fields as equals, in the same order; a null field hashes as 0.
     */
    @Override
    public int hashCode() {
        int result = Objects.hashCode(sku);
        result = 31 * result + Objects.hashCode(orderStatus);
        result = 31 * result + Objects.hashCode(paymentMethod);
        result = 31 * result + Objects.hashCode(remarks);
        result = 31 * result + Objects.hashCode(shipmentDetail);
        result = 31 * result + Objects.hashCode(orderNumber);
        result = 31 * result + Objects.hashCode(estimatedTime);
        return result;
    }

    /**
     * Holds the shipment status, tracking number, carrier and tracking URL as strings, each null
     * when its key is absent.
     */
    public class ShipmentDetail {
        @SerializedName("shipment_status")
        private String shippmentStatus;
        @SerializedName("tracking_number")
        private String trackingNumber;
        @SerializedName("shipment_carrier")
        private String shipmentCarrier;
        @SerializedName("tracking_url")
        private String trackingUrl;

        public String getShipmentCarrier() {
            return shipmentCarrier;
        }

        public void setShipmentCarrier(String shipmentCarrier) {
            this.shipmentCarrier = shipmentCarrier;
        }

        public String getTrackingNumber() {
            return trackingNumber;
        }

        public void setTrackingNumber(String trackingNumber) {
            this.trackingNumber = trackingNumber;
        }

        public String getShippmentStatus() {
            return shippmentStatus;
        }

        public void setShippmentStatus(String shippmentStatus) {
            this.shippmentStatus = shippmentStatus;
        }

        public String getTrackingUrl() {
            return trackingUrl;
        }

        public void setTrackingUrl(String trackingUrl) {
            this.trackingUrl = trackingUrl;
        }
    }
}
