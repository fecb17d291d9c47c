/*
 * Callbacks reporting a loaded product list, a created shortlist, a removed shortlist with its
 * message, or a failure message; getContext supplies an Android context.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;

import java.util.List;

public interface CollectionView  {
    void onSuccess(List<Product> products);
    Context getContext();
    void onShortlistCreated(Shortlist shortlist);
    void onFailure(String message);
    void onShortlistRemoved(String message, Shortlist shortlist);

}
