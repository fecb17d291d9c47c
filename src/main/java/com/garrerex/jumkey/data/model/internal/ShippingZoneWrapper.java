/*
 * Maps the "shipping_zones" array of a response to a list of ShippingZone objects, returned by
 * both getContent and getShippingZones. The list stays null when that key is absent.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.ShippingZone;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

public class ShippingZoneWrapper implements ResponseWrapper<List<ShippingZone>> {

    @SerializedName("shipping_zones")
    private List<ShippingZone> shippingZones;

    @Override
    public List<ShippingZone> getContent() {
        return shippingZones;
    }

    public List<ShippingZone> getShippingZones() {
        return shippingZones;
    }
}
