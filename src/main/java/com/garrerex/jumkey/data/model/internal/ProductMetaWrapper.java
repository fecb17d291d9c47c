package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.MetaField;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

/**
 * ProductMetaWrapper is an wrapper for the API returned List of MetaField
 */

public class ProductMetaWrapper implements ResponseWrapper<List<MetaField>> {

    /**
     * Package-private rather than private; Gson fills it from "metafields" and it is null when
     * absent.
     */
    @SerializedName("metafields")
    List<MetaField> metaFields;

    @Override
    public List<MetaField> getContent() {
        return metaFields;
    }
}
