package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an order's status and shipment.
 */
public class OrderStatus {
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("shipment_details")
    private ShipmentDetail shipmentDetail;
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
     * Every field is compared with equals on this object's value, so a null field throws
     * NullPointerException instead of returning false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderStatus that = (OrderStatus) o;
        if (!sku.equals(that.sku)) return false;
        if (!orderStatus.equals(that.orderStatus)) return false;
        if (!paymentMethod.equals(that.paymentMethod)) return false;
        if (!remarks.equals(that.remarks)) return false;
        if (!shipmentDetail.equals(that.shipmentDetail)) return false;
        if (!orderNumber.equals(that.orderNumber)) return false;
        return estimatedTime.equals(that.estimatedTime);
    }

    /**
     * An order is treated as empty when the order number is null, whatever the other fields hold.
     */
    public boolean isEmpty(){
       return this.getOrderNumber() ==null;
    }

    /**
     * Hashes the same fields as equals, in the same order. A null field throws here too.
     */
    @Override
    public int hashCode() {
        int result = sku.hashCode();
        result = 31 * result + orderStatus.hashCode();
        result = 31 * result + paymentMethod.hashCode();
        result = 31 * result + remarks.hashCode();
        result = 31 * result + shipmentDetail.hashCode();
        result = 31 * result + orderNumber.hashCode();
        result = 31 * result + estimatedTime.hashCode();
        return result;
    }

    /**
     * The nested ShipmentDetail does not override equals, so the outer equals compares shipment
     * details by identity.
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
