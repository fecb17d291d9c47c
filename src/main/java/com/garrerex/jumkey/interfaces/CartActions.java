package com.garrerex.jumkey.interfaces;

import com.garrerex.jumkey.data.model.CartProductTemp;
import com.garrerex.jumkey.data.model.shopify.Variant;

/**
 * Actions a cart row can trigger; most take the affected cart product, and quantity changes carry
 * the new count.
 */
public interface CartActions{

    void deleteCartProduct(CartProductTemp cartProduct);
    void updateVariantQty(CartProductTemp cartProduct, int qty);
    void moveToShortlist(CartProductTemp cartProduct);
    void displayDialog(CartProductTemp cartProduct,int quantity);
    void displayQuantityDialog(Variant variant, int maxQty);
    void displayProduct(String productId);
}
