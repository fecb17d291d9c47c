/*
 * Callbacks for creating or removing a shortlist entry and for showing a variant-choice dialog for
 * a product.
 */
package com.garrerex.jumkey.interfaces;

import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;

public interface CollectionAdapterView {
    void create(Shortlist shortlist);
    void remove(Shortlist shortlist);
    void displayVariantDialog(Product product);
}
