/*
 * Has the same shape as Cart, except that the "cart_lineitem" key holds a single Product rather
 * than a list. It pairs that one line item with the cart values and the quantity map.
 */
package com.garrerex.jumkey.data.model.cart;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.shopify.Product;

import java.util.HashMap;

public class CartUpdateWrapper {
    @SerializedName("cart_lineitem")
    private Product cartLineItem;
    @SerializedName("cart_value")
    private CartValue cartValue;
    @SerializedName("quantity")
    private HashMap<String,Integer> selectedQuantities;

    public CartValue getCartValue() {
        return cartValue;
    }

    public void setCartValue(CartValue cartValue) {
        this.cartValue = cartValue;
    }

    public HashMap<String, Integer> getSelectedQuantities() {
        return selectedQuantities;
    }

    public void setSelectedQuantities(HashMap<String, Integer> selectedQuantities) {
        this.selectedQuantities = selectedQuantities;
    }

    public Product getCartLineItem() {
        return cartLineItem;
    }

    public void setCartLineItem(Product cartLineItem) {
        this.cartLineItem = cartLineItem;
    }
}
