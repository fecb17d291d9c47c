/*
 * Serves both directions of the order JSON: reading fills every field from the answer, while
 * building an order to send goes through the five setters, for financial status, both addresses,
 * customer and transaction. Every other field has only a getter, so its value can come only from
 * deserialization.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;
import com.shopify.buy.model.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a Shopify admin order. Amounts are strings as received, except total_tax. The
 * same object is the body of order creation (customer, addresses, transaction, financial status)
 * and travels between screens as JSON under "ORDER".
 */
public class Order {

    /**
     * id and order_number are boxed Longs, so an order that has none reads as null rather than 0,
     * and unboxing either without a check throws a NullPointerException.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("order_number")
    private Long orderNumber;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("financial_status")
    private String financialStatus;
    @SerializedName("note")
    private String note;
    @SerializedName("gateway")
    private String gateway;
    @SerializedName("currency")
    private String currency;
    /**
     * The money amounts stay strings exactly as received; no member parses, rounds or sums them.
     */
    @SerializedName("total_price")
    private String totalPrice;
    @SerializedName("subtotal_price")
    private String subTotalPrice;
    @SerializedName("total_discounts")
    private String totalDiscounts;
    /**
     * total_tax alone is a Double, and it is null when the answer leaves it out.
     */
    @SerializedName("total_tax")
    private Double totalTax;
    @SerializedName("discount_codes")
    private List<Discount> discountCodes;
    @SerializedName("payment_gateway_names")
    private List<String> paymentGatewayNames;
    @SerializedName("shipping_lines")
    private List<ShippingLine> shippingLines;
    /**
     * line_items is declared as ArrayList rather than List, so Gson builds an ArrayList and
     * callers get that concrete type.
     */
    @SerializedName("line_items")
    private ArrayList<LineItem> lineItems;
    /**
     * The shipping and billing addresses reuse the Shopify Buy SDK Address type and have setters,
     * so a caller can fill them in before the order is sent.
     */
    @SerializedName("shipping_address")
    private Address shippingCustomAddress;
    @SerializedName("billing_address")
    private Address billingCustomAddress;
    /**
     * customer and transaction can only be set; with no getters, they are written into the
     * outgoing body and never read back through this class.
     */
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("transaction")
    private Transaction transaction;

    public Long getId() {
        return id;
    }

    public Long getOrderNumber() {
        return orderNumber;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFinancialStatus() {
        return financialStatus;
    }

    public void setFinancialStatus(String financialStatus) {
        this.financialStatus = financialStatus;
    }

    public String getNote() {
        return note;
    }

    public String getGateway() {
        return gateway;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getSubTotalPrice() {
        return subTotalPrice;
    }

    public String getTotalDiscounts() {
        return totalDiscounts;
    }

    public Double getTotalTax() {
        return totalTax;
    }

    public List<Discount> getDiscountCodes() {
        return discountCodes;
    }

    public List<String> getPaymentGatewayNames() {
        return paymentGatewayNames;
    }

    public List<ShippingLine> getShippingLines() {
        return shippingLines;
    }

    public ArrayList<LineItem> getLineItems() {
        return lineItems;
    }

    public Address getShippingCustomAddress() {
        return shippingCustomAddress;
    }

    public void setShippingCustomAddress(Address shippingCustomAddress) {
        this.shippingCustomAddress = shippingCustomAddress;
    }

    public Address getBillingCustomAddress() {
        return billingCustomAddress;
    }

    public void setBillingCustomAddress(Address billingCustomAddress) {
        this.billingCustomAddress = billingCustomAddress;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }
}
