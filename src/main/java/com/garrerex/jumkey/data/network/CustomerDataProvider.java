package com.garrerex.jumkey.data.network;

import android.text.TextUtils;
import android.util.Log;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Customer, address and shipping zone calls of the Shopify admin API. A 422 answer carries
 * Shopify's {"errors":{field:[...]}}, which ErrorHandler.parseShopifyErrorMessage turns into text.
 */
public class CustomerDataProvider {

    private static final String DEFAULT_ERROR = "Something went wrong. Please try again";
    private static final String TAG = "CustomerDataProvider";

    private final CustomerRetrofitService service;
    private final List<Call<?>> pendingCalls = new ArrayList<>();

    public CustomerDataProvider() {
        service = RetrofitNetworkBuilder.createService(CustomerRetrofitService.class, ReleaseConstants.SHOPIFY_BASE_URL);
    }

    public void getCustomer(String customerId, final DownloadableCallback<Customer> callback) {
        track(service.getCustomer(customerId)).enqueue(new Callback<CustomerWrapper>() {
            @Override
            public void onResponse(Call<CustomerWrapper> call, Response<CustomerWrapper> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getContent() != null) {
                    callback.success(response.body().getContent());
                } else {
                    callback.failure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<CustomerWrapper> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.failure(getFailureMessage(t));
                }
            }
        });
    }

    public void getAddresses(String customerId, final DownloadableCallback<List<Address>> callback) {
        track(service.getAddresses(customerId)).enqueue(new Callback<AddressesWrapper>() {
            @Override
            public void onResponse(Call<AddressesWrapper> call, Response<AddressesWrapper> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Address> addresses = response.body().getContent();
                    callback.success(addresses == null ? new ArrayList<Address>() : addresses);
                } else {
                    callback.failure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<AddressesWrapper> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.failure(getFailureMessage(t));
                }
            }
        });
    }

    public void createAddress(String customerId, Address address, final DownloadableCallback<Address> callback) {
        track(service.createAddress(customerId, new AddressWrapper(address))).enqueue(new AddressCallback(callback));
    }

    public void updateAddress(String customerId, Address address, final DownloadableCallback<Address> callback) {
        track(service.updateAddress(customerId, address.getId(), new AddressWrapper(address))).enqueue(new AddressCallback(callback));
    }

    public void deleteAddress(String customerId, Address address, final DownloadableCallback<Void> callback) {
        track(service.deleteAddress(customerId, address.getId())).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.success(null);
                } else {
                    callback.failure(getShopifyErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.failure(getFailureMessage(t));
                }
            }
        });
    }

    public void getShippingZones(final DownloadableCallback<List<ShippingZone>> callback) {
        track(service.getShippingZones()).enqueue(new Callback<ShippingZoneWrapper>() {
            @Override
            public void onResponse(Call<ShippingZoneWrapper> call, Response<ShippingZoneWrapper> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<ShippingZone> zones = response.body().getContent();
                    callback.success(zones == null ? new ArrayList<ShippingZone>() : zones);
                } else {
                    callback.failure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ShippingZoneWrapper> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.failure(getFailureMessage(t));
                }
            }
        });
    }

    public void createCustomer(CustomerWrapper customerWrapper, final DownloadableCallback<Customer> callback) {
        track(service.createCustomer(customerWrapper)).enqueue(new Callback<CustomerWrapper>() {
            @Override
            public void onResponse(Call<CustomerWrapper> call, Response<CustomerWrapper> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getContent() != null) {
                    callback.success(response.body().getContent());
                } else {
                    callback.failure(getShopifyErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<CustomerWrapper> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.failure(getFailureMessage(t));
                }
            }
        });
    }

    /**
     * Cancels the requests still running; their callbacks are then not called.
     */
    public void cancelRequest() {
        for (Call<?> call : pendingCalls) {
            call.cancel();
        }
        pendingCalls.clear();
    }

    /**
     * Address lines, then "city, state, country", then pin code and phone, each part only when
     * present.
     */
    public String createAddressString(Address address) {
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
            stringBuilder.append(address.getPhone());
        }
        return stringBuilder.toString();
    }

    private <T> Call<T> track(Call<T> call) {
        pendingCalls.add(call);
        return call;
    }

    private class AddressCallback implements Callback<AddressWrapper> {
        private final DownloadableCallback<Address> callback;

        AddressCallback(DownloadableCallback<Address> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<AddressWrapper> call, Response<AddressWrapper> response) {
            if (response.isSuccessful() && response.body() != null && response.body().getContent() != null) {
                callback.success(response.body().getContent());
            } else {
                callback.failure(getShopifyErrorMessage(response));
            }
        }

        @Override
        public void onFailure(Call<AddressWrapper> call, Throwable t) {
            if (!call.isCanceled()) {
                callback.failure(getFailureMessage(t));
            }
        }
    }

    /**
     * Shopify's field errors for a 422, ErrorHandler.getError's text otherwise.
     */
    private String getShopifyErrorMessage(Response<?> response) {
        if (response.code() == 422 && response.errorBody() != null) {
            String message = new ErrorHandler().parseShopifyErrorMessage(response.errorBody());
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
            return DEFAULT_ERROR;
        }
        return getErrorMessage(response);
    }

    private String getErrorMessage(Response<?> response) {
        String message = new ErrorHandler().getError(response);
        return TextUtils.isEmpty(message) ? DEFAULT_ERROR : message;
    }

    private String getFailureMessage(Throwable t) {
        Log.d(TAG, "Request failed", t);
        return DEFAULT_ERROR;
    }
}
