/*
 * Reads the "wishlist" key as an array of Shortlist objects, whereas CreateWishlistWrapper reads
 * the same key as one object. Both getters return this list, which is null when the key is
 * missing.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.Shortlist;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

public class WishlistGetWrapper implements ResponseWrapper<List<Shortlist>> {

    @SerializedName("wishlist")
    private List<Shortlist> shortlists;


    public List<Shortlist> getShortlists() {
        return shortlists;
    }

    @Override
    public List<Shortlist> getContent() {
        return shortlists;
    }
}
