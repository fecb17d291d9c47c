/*
 * One callback receiving the Product that was clicked.
 */
package com.garrerex.jumkey.interfaces;

import com.garrerex.jumkey.data.model.shopify.Product;

public interface ProductViewInterface {
    void onProductClick(Product product);
}
