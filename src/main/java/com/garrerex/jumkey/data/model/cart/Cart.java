/*
 * A cart as Gson reads it from JSON: its line items, its shipping, subtotal and total values, and
 * a map of quantities. Gson fills the fields through the annotated keys, not through the setters.
 */
package com.garrerex.jumkey.data.model.cart;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.shopify.Product;

import java.util.HashMap;
import java.util.List;

public class Cart {
    @SerializedName("cart_lineitems")
    private List<Product> cartLineItems;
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

    public List<Product> getCartLineItems() {
        return cartLineItems;
    }

    public void setCartLineItems(List<Product> cartLineItems) {
        this.cartLineItems = cartLineItems;
    }
}
