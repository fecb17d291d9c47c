/*
 * Lets the Shopify Buy SDK's ResponseWrapper return the Product that Gson reads from
 * "cart_lineitem". The value is passed back unchanged, or null when the key is absent.
 */
package com.garrerex.jumkey.data.model.cart;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.shopify.buy.model.internal.ResponseWrapper;

public class CartWrapper implements ResponseWrapper<Product> {

    @SerializedName("cart_lineitem")
    private Product dealProduct;

    @Override
    public Product getContent() {
        return dealProduct;
    }
}
