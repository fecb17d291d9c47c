package com.garrerex.jumkey.interfaces;

import com.garrerex.jumkey.data.model.CartProductTemp;
import com.garrerex.jumkey.data.model.shopify.Variant;

/**
 * Actions a cart row can trigger; most take the affected cart product. A quantity change carries
 * the new count in the cart product and the row's position beside it.
 */
public interface CartActions{

    void deleteCartProduct(CartProductTemp cartProduct);
    void updateVariantQty(CartProductTemp cartProduct, int position);
    void moveToShortlist(CartProductTemp cartProduct);
    void displayDialog(CartProductTemp cartProduct,int quantity);
    void displayQuantityDialog(Variant variant, int maxQty);
    void displayProduct(String productId);
}
