/* Stand-in for the Shopify buy SDK 2.x OptionValue (not served by any registry): a variant's value
 * for one product option, e.g. Size = S. */
package com.shopify.buy.model;

import com.google.gson.annotations.SerializedName;

public class OptionValue {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
