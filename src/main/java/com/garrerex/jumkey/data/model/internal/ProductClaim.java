package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;

/**
 * A cart line the claim refused: the variant and the quantity asked for against the quantity
 * still available. Passed on to the cart as JSON ("CLAIM").
 */
public class ProductClaim {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("variant_id")
    private String variantId;
    @SerializedName("requested_quantity")
    private int requestedQuantity;
    @SerializedName("available_quantity")
    private int availableQuantity;
}
