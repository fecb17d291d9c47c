/*
 * Callbacks reporting a loaded address list, an updated address with its list position, a
 * deletion, or a failure message.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

import com.shopify.buy.model.Address;

import java.util.List;

public interface AddressManagerView {
    void onSuccess(List<Address> addresses );
    Context getContext();
    void onFailure(String message);

    void onUpdate(int position, Address address);
    void onAddressDelete(Address address);

}
