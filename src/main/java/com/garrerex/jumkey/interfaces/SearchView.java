/*
 * Search callbacks: a shortlist result, a list of found products, a removed shortlist with its
 * message, or a failure message, plus an Android context.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;

import java.util.List;

public interface SearchView {
    void onSuccess(Shortlist shortlist);
    void onProductSearch(List<Product> products);
    void onFailure(String message);
    void onShortlistRemove(String message ,Shortlist shortlist);
    Context getContext();
}
