/*
 * Shipment-address callbacks: a loaded Customer, an updated address with an int id, a deleted
 * address, an address set as default, or a failure.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

import com.garrerex.jumkey.data.model.Customer;
import com.shopify.buy.model.Address;

public interface ShipmentView {
    void onSuccess(Customer customer);
    Context getContext();
    void onAddressUpdate(Address address, int id);
    void onAddressDelete(Address address);
    void onSetToDefault(Address address);
    void onFailure(String message);

}
