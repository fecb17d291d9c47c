/*
 * Relays customer address requests from a view to CustomerDataProvider and sends each asynchronous
 * result back to the view. Every request takes the customer id from the caller. Each callback
 * either calls the view success method for that operation or calls onFailure with the provider's
 * message. cancel lets the owner stop the provider's outstanding request.
 */
package com.garrerex.jumkey.presenter;

import com.garrerex.jumkey.data.network.CustomerDataProvider;
import com.garrerex.jumkey.interfaces.AddressManagerView;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.shopify.buy.model.Address;

import java.util.List;

public class AddressManagerPresenter {

    private AddressManagerView view;

    private CustomerDataProvider dataProvider;

    public AddressManagerPresenter(AddressManagerView view) {
        this.view = view;

        dataProvider = new CustomerDataProvider();
    }

    public void getAddress(String customerId) {
        dataProvider.getAddresses(customerId, new DownloadableCallback<List<Address>>() {
            @Override
            public void success(List<Address> addresses) {
                view.onSuccess(addresses);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }

    /**
     * address is final so the success callback can hand the caller's own object to
     * onAddressDelete, because the delete reply has no body (Void).
     */
    public void deleteAddress(String customerId, final Address address) {
        dataProvider.deleteAddress(customerId, address, new DownloadableCallback<Void>() {
            @Override
            public void success(Void aVoid) {
                view.onAddressDelete(address);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });

    }

    /**
     * pos is only carried through to onUpdate, so the view can replace the entry at that position
     * with the address returned by the provider rather than the one that was sent.
     */
    public void updateAddress(final int pos, String customerId, Address address) {

        dataProvider.updateAddress(customerId, address, new DownloadableCallback<Address>() {
            @Override
            public void success(Address address) {
                view.onUpdate(pos, address);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }

    public void cancel() {
        dataProvider.cancelRequest();
    }
}
