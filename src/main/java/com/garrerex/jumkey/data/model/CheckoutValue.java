/*
 * Gson model of a checkout's amounts, read-only: five money values kept as the strings sent, plus
 * a nested TaxLine describing the tax.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Amounts of a checkout, as strings with two decimals (e.g. "1049.00"), and its tax line.
 */
public class CheckoutValue {

    /**
     * Amounts are not parsed here; arithmetic needs a conversion first, e.g. new
     * BigDecimal("1049.00").
     */
    @SerializedName("total_value")
    private String totalValue;
    @SerializedName("subtotal_value")
    private String subtotalValue;
    @SerializedName("tax_value")
    private String taxValue;
    @SerializedName("discount_value")
    private String discountValue;
    @SerializedName("shipping_value")
    private String shippingValue;
    @SerializedName("tax_line")
    private TaxLine taxLine;

    public String getTotalValue() {
        return totalValue;
    }

    public String getSubtotalValue() {
        return subtotalValue;
    }

    public String getTaxValue() {
        return taxValue;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getShippingValue() {
        return shippingValue;
    }

    public TaxLine getTaxLine() {
        return taxLine;
    }

    /**
     * The tax applied, with its rate as a fraction in a string, e.g. "0.18" for 18%.
     */
    public static class TaxLine {

        @SerializedName("title")
        private String title;
        @SerializedName("tax_rate")
        private String taxRate;
        /**
         * Whether the tax is already counted in the prices; a missing key leaves it false, the
         * default of a primitive boolean.
         */
        @SerializedName("is_tax_included")
        private boolean istaxIncluded;

        public String getTitle() {
            return title;
        }

        public String getTaxRate() {
            return taxRate;
        }

        public boolean getIstaxIncluded() {
            return istaxIncluded;
        }
    }
}
