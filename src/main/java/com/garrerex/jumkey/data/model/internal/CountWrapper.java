/*
 * Unwraps a JSON response whose "count" key holds a number and returns it as the Integer content,
 * or null when the key is absent.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.shopify.buy.model.internal.ResponseWrapper;

public class CountWrapper implements ResponseWrapper<Integer> {

    @SerializedName("count")
    private Integer count;

    @Override
    public Integer getContent() {
        return count;
    }
}
