/*
 * Profile-editing callbacks: a loaded shipping-address list, an updated or newly created address,
 * loaded shipping zones, or a failure message, plus an Android context.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

import com.garrerex.jumkey.data.model.ShippingZone;
import com.shopify.buy.model.Address;

import java.util.List;

public interface EditProfileView {
    Context getContext();
    void onSuccess(List<Address> shippingAddress);

    void failure(String message);

    void onAddressUpdate(Address address);

    void onAddressCreate(Address address);

    void onLoadingShipping(List<ShippingZone> shippingZones);
}
