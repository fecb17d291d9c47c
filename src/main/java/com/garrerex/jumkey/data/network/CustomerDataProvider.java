/*
 * Wraps the Shopify admin customer, address and shipping zone endpoints so callers get plain
 * objects instead of Shopify's JSON envelopes. Every request is registered in pendingCalls before
 * enqueue, which lets cancelRequest stop all calls still running. Reads go through
 * ProviderCallback directly. The writes (create and update address, delete address, create
 * customer) use ShopifyCallback so that validation errors come back as text. createAddressString
 * only formats an address for display and makes no call.
 */
package com.garrerex.jumkey.data.network;

import android.text.TextUtils;

import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.ShippingZone;
import com.garrerex.jumkey.data.model.internal.AddressWrapper;
import com.garrerex.jumkey.data.model.internal.CustomerWrapper;
import com.garrerex.jumkey.data.model.internal.ShippingZoneWrapper;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.CustomerRetrofitService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ErrorHandler;
import com.garrerex.jumkey.util.ReleaseConstants;
import com.shopify.buy.model.Address;
import com.shopify.buy.model.internal.AddressesWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Customer, address and shipping zone calls of the Shopify admin API. A 422 answer carries
 * Shopify's {"errors":{field:[...]}}, which ErrorHandler.parseShopifyErrorMessage turns into text.
 */
public class CustomerDataProvider {

    private final CustomerRetrofitService service;
    /**
     * Shared by all requests of this provider; add hands back the call so it can be enqueued in
     * the same statement.
     */
    private final PendingCalls pendingCalls = new PendingCalls();

    public CustomerDataProvider() {
        // Built against the Shopify admin base URL, unlike AppGeneralDataProvider, which uses the
        // app's back end.
        service = RetrofitNetworkBuilder.createService(CustomerRetrofitService.class, ReleaseConstants.SHOPIFY_BASE_URL);
    }

    public void getCustomer(String customerId, final DownloadableCallback<Customer> callback) {
        pendingCalls.add(service.getCustomer(customerId)).enqueue(new ProviderCallback<CustomerWrapper>(callback) {
            @Override
            boolean accepts(CustomerWrapper wrapper) {
                // A body lacking the customer is rejected here, which lets onSuccess read
                // getContent without a null check.
                return wrapper != null && wrapper.getContent() != null;
            }

            @Override
            void onSuccess(CustomerWrapper wrapper) {
                callback.success(wrapper.getContent());
            }
        });
    }

    public void getAddresses(String customerId, final DownloadableCallback<List<Address>> callback) {
        pendingCalls.add(service.getAddresses(customerId)).enqueue(new ProviderCallback<AddressesWrapper>(callback) {
            @Override
            void onSuccess(AddressesWrapper wrapper) {
                List<Address> addresses = wrapper.getContent();
                // A missing addresses list becomes an empty list, so success never delivers null.
                callback.success(addresses == null ? new ArrayList<Address>() : addresses);
            }
        });
    }

    public void createAddress(String customerId, Address address, final DownloadableCallback<Address> callback) {
        pendingCalls.add(service.createAddress(customerId, new AddressWrapper(address))).enqueue(addressCallback(callback));
    }

    public void updateAddress(String customerId, Address address, final DownloadableCallback<Address> callback) {
        // The address must already hold its Shopify id, which picks the record to change; the
        // whole address goes as the body.
        pendingCalls.add(service.updateAddress(customerId, address.getId(), new AddressWrapper(address))).enqueue(addressCallback(callback));
    }

    public void deleteAddress(String customerId, Address address, final DownloadableCallback<Void> callback) {
        pendingCalls.add(service.deleteAddress(customerId, address.getId())).enqueue(new ShopifyCallback<Void>(callback) {
            @Override
            boolean accepts(Void body) {
                // A delete answer has no body to inspect, so any successful response counts.
                return true;
            }

            @Override
            void onSuccess(Void body) {
                // Callers get null as the result, since there is nothing to unwrap.
                callback.success(null);
            }
        });
    }

    public void getShippingZones(final DownloadableCallback<List<ShippingZone>> callback) {
        pendingCalls.add(service.getShippingZones()).enqueue(new ProviderCallback<ShippingZoneWrapper>(callback) {
            @Override
            void onSuccess(ShippingZoneWrapper wrapper) {
                List<ShippingZone> zones = wrapper.getContent();
                // As with addresses, a missing zones list is turned into an empty one.
                callback.success(zones == null ? new ArrayList<ShippingZone>() : zones);
            }
        });
    }

    public void createCustomer(CustomerWrapper customerWrapper, final DownloadableCallback<Customer> callback) {
        pendingCalls.add(service.createCustomer(customerWrapper)).enqueue(new ShopifyCallback<CustomerWrapper>(callback) {
            @Override
            boolean accepts(CustomerWrapper wrapper) {
                // Same rule as getCustomer: no customer in the answer means failure.
                return wrapper != null && wrapper.getContent() != null;
            }

            @Override
            void onSuccess(CustomerWrapper wrapper) {
                callback.success(wrapper.getContent());
            }
        });
    }

    /**
     * Cancels the requests still running; their callbacks are then not called.
     */
    public void cancelRequest() {
        pendingCalls.cancelAll();
    }

    /**
     * Address lines, then "city, state, country", then pin code and phone, each part only when
     * present.
     */
    public String createAddressString(Address address) {
        // Example: address1 "A", city "C", country "N", zip "Z" and nothing else gives "A\nC,
        // N\nPincode : Z\n".
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(address.getAddress1())) {
            stringBuilder.append(address.getAddress1());
            stringBuilder.append('\n');
        }
        if (!TextUtils.isEmpty(address.getAddress2())) {
            stringBuilder.append(address.getAddress2());
            stringBuilder.append('\n');
        }
        if (!TextUtils.isEmpty(address.getCity())) {
            stringBuilder.append(address.getCity());
            // When the country is empty, the city or state part ends with ", " and no line break.
            stringBuilder.append(", ");
        }
        if (!TextUtils.isEmpty(address.getProvince())) {
            stringBuilder.append(address.getProvince());
            stringBuilder.append(", ");
        }
        if (!TextUtils.isEmpty(address.getCountry())) {
            stringBuilder.append(address.getCountry());
            stringBuilder.append('\n');
        }
        if (!TextUtils.isEmpty(address.getZip())) {
            stringBuilder.append("Pincode : ");
            stringBuilder.append(address.getZip());
            stringBuilder.append('\n');
        }
        if (!TextUtils.isEmpty(address.getPhone())) {
            stringBuilder.append("Phone : ");
            // Phone comes last and gets no trailing line break; without a phone the text ends with
            // one.
            stringBuilder.append(address.getPhone());
        }
        return stringBuilder.toString();
    }

    /**
     * An answer without an address is a failure.
     */
    private static ProviderCallback<AddressWrapper> addressCallback(final DownloadableCallback<Address> callback) {
        // Shared by createAddress and updateAddress, both of which answer with a wrapped address.
        return new ShopifyCallback<AddressWrapper>(callback) {
            @Override
            boolean accepts(AddressWrapper wrapper) {
                return wrapper != null && wrapper.getContent() != null;
            }

            @Override
            void onSuccess(AddressWrapper wrapper) {
                callback.success(wrapper.getContent());
            }
        };
    }

    /**
     * Tells a 422 by Shopify's field errors, any other failed answer by ErrorHandler.getError's
     * text.
     */
    private abstract static class ShopifyCallback<T> extends ProviderCallback<T> {

        ShopifyCallback(DownloadableCallback<?> callback) {
            super(callback);
        }

        @Override
        String errorMessage(Response<T> response) {
            // Only a 422 with an error body is parsed; an empty parse result falls back to the
            // inherited DEFAULT_ERROR, so the caller never gets blank text.
            if (response.code() == 422 && response.errorBody() != null) {
                String message = new ErrorHandler().parseShopifyErrorMessage(response.errorBody());
                return TextUtils.isEmpty(message) ? DEFAULT_ERROR : message;
            }
            // Any other status keeps ProviderCallback's own message.
            return super.errorMessage(response);
        }
    }
}
