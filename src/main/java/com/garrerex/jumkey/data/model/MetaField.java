package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A Shopify product metafield; its value is HTML shown under the key as a header.
 */
public class MetaField {

    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
