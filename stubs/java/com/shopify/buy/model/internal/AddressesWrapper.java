/* Stand-in for the Shopify buy SDK 2.x AddressesWrapper (not served by any registry): the
 * "addresses" list of a customer's addresses response. */
package com.shopify.buy.model.internal;

import com.google.gson.annotations.SerializedName;
import com.shopify.buy.model.Address;

import java.util.List;

public class AddressesWrapper implements ResponseWrapper<List<Address>> {

    @SerializedName("addresses")
    private List<Address> addresses;

    @Override
    public List<Address> getContent() {
        return addresses;
    }
}
