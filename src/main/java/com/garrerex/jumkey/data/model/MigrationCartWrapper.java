/*
 * Wraps a CartProduct list under the JSON key old_cart_items. It has only a setter, so it is
 * filled in and then serialized.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MigrationCartWrapper {

    @SerializedName("old_cart_items")
    private List<CartProduct> cartProducts;

    public void setCartProducts(List<CartProduct> cartProducts) {
        this.cartProducts = cartProducts;
    }
}
