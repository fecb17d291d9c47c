/*
 * Reads the "wishlist" key of a response as one Shortlist object. getShortlist and getContent both
 * return that same object, or null when the key is absent.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.Shortlist;
import com.shopify.buy.model.internal.ResponseWrapper;

public class CreateWishlistWrapper implements ResponseWrapper<Shortlist> {

    @SerializedName("wishlist")
    private Shortlist shortlist;

    public Shortlist getShortlist() {
        return shortlist;
    }

    @Override
    public Shortlist getContent() {
        return shortlist;
    }
}
