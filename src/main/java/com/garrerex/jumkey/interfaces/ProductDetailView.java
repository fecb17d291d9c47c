/*
 * Product-detail callbacks: a loaded Product, a created or removed shortlist (removal with a
 * message), a general failure and a separate cart failure, plus a context.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;

public interface ProductDetailView {
    void onSuccess(Product product);
    void onShortlistSuccess(Shortlist shortlist);
    void onFailure(String message);
    void onShortlistRemoved(String message, Shortlist shortlist);
    void onCartFailure(String message);
    Context getContext();
}
