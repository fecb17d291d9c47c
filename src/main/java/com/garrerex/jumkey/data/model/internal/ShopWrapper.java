package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.Shop;
import com.garrerex.jumkey.util.ResponseWrapper;

import java.util.List;

/**
 * ShopWrapper returns the wrapper for the object
 * Shop returned from server
 */

public class ShopWrapper implements ResponseWrapper<List<Shop>> {

    /**
     * Shops are read from the "layouts" key; this class implements the app's own ResponseWrapper
     * interface.
     */
    @SerializedName("layouts")
    private List<Shop> shops;

    @Override
    public List<Shop> getContent() {
        return shops;
    }
}
