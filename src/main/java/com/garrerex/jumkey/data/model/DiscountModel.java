/*
 * Holds one discount as Gson reads it from JSON. Each server field is bound to a snake_case key by
 * @SerializedName, and the class adds one checked flag of its own. Amounts such as the minimum
 * shipping and subtotal values, the value itself and the end date stay as raw strings, so parsing
 * and comparing them is left to callers.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

public class DiscountModel {
    @SerializedName("title")
    private String title;
    @SerializedName("minimum_shipping_value")
    private String minShippingValue;
    @SerializedName("target_type")
    private String targetType;
    @SerializedName("minimum_subtotal_value")
    private String minSubtotalValue;
    /**
     * A primitive boolean, so a missing key leaves it false rather than null.
     */
    @SerializedName("once_per_customer")
    private boolean oncePerCustomer;
    @SerializedName("value_type")
    private String valueType;
    @SerializedName("value")
    private String value;
    /**
     * totalUsage, usageLimit and id are Integer wrappers, so each stays null when the JSON omits
     * its key, and unboxing it then throws.
     */
    @SerializedName("total_usage")
    private Integer totalUsage;
    @SerializedName("usage_limit")
    private Integer usageLimit;
    @SerializedName("id")
    private Integer id;
    @SerializedName("ends_at")
    private String endsAt;

    private boolean isChecked = false;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMinShippingValue() {
        return this.minShippingValue;
    }

    public void setMinShippingValue(String minShippingValue) {
        this.minShippingValue = minShippingValue;
    }

    public String getTargetType() {
        return this.targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getMinSubtotalValue() {
        return this.minSubtotalValue;
    }

    public void setMinSubtotalValue(String minSubtotalValue) {
        this.minSubtotalValue = minSubtotalValue;
    }

    public boolean isOncePerCustomer() {
        return this.oncePerCustomer;
    }

    public void setOncePerCustomer(boolean oncePerCustomer) {
        this.oncePerCustomer = oncePerCustomer;
    }

    public String getValueType() {
        return this.valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getTotalUsage() {
        return this.totalUsage;
    }

    public void setTotalUsage(Integer totalUsage) {
        this.totalUsage = totalUsage;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUsageLimit() {
        return this.usageLimit;
    }

    public void setUsageLimit(Integer usageLimit) {
        this.usageLimit = usageLimit;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public String getEndsAt() {
        return this.endsAt;
    }

    public void setEndsAt(String endsAt) {
        this.endsAt = endsAt;
    }
}
