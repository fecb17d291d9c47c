/*
 * Handles the customer's saved shipping addresses. It refreshes the customer from the server and
 * caches it in preferences, updates, deletes or marks addresses as default, and validates an
 * address form locally. Every server call goes through one CustomerDataProvider, which is created
 * only in getAddress. So getAddress has to run before updateAddress, deleteAddress or
 * setDefaultAddress can reach the network, and cancel does nothing before then. Results come back
 * to the ShipmentView as success or onFailure callbacks.
 */
package com.garrerex.jumkey.presenter;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.network.CustomerDataProvider;
import com.garrerex.jumkey.interfaces.ShipmentView;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ExcludeField;
import com.shopify.buy.model.Address;

import java.util.regex.Pattern;

public class ShippmentPresenter {

    private ShipmentView view;
    /**
     * Null until getAddress passes its stored-customer check; each later getAddress call replaces
     * it with a new instance.
     */
    private CustomerDataProvider customerDataProvider;

    public ShippmentPresenter(ShipmentView view) {
        this.view = view;
    }

    public void getAddress() {

        // Kept final so the success callback can write the refreshed customer through the same
        // preference object.
        final JumkeyPreference preference = new JumkeyPreference(view.getContext());
        Customer customer = preference.getCustomer();
        // Without a stored customer there is no id to fetch, so no request is sent and the
        // provider stays unset.
        if (customer == null) {
            view.onFailure("Something went wrong. Please try again");
            return;
        }
        customerDataProvider = new CustomerDataProvider();
        customerDataProvider.getCustomer(String.valueOf(customer.getId()), new DownloadableCallback<Customer>() {
            @Override
            public void success(Customer data) {
                // The fresh customer is serialised with the ExcludeField exclusion strategy and
                // overwrites whatever is stored under the CUSTOMER preference key with the
                // server's current data.
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setExclusionStrategies(new ExcludeField());
                String customerJson = gsonBuilder.create().toJson(data);
                preference.addStringPreference("CUSTOMER", customerJson);
                view.onSuccess(data);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }

    /**
     * Stops a request only if getAddress has created the provider; otherwise it returns without
     * effect.
     */
    public void cancel() {

        if (customerDataProvider != null)
            customerDataProvider.cancelRequest();
    }

    /**
     * The position is not sent to the server; it is only handed back with the updated address in
     * onAddressUpdate.
     */
    public void updateAddress(final int position, String customerId, final Address address) {

        customerDataProvider.updateAddress(customerId, address, new DownloadableCallback<Address>() {
            @Override
            public void success(Address data) {
                view.onAddressUpdate(data, position);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }

    /**
     * On success the view receives the same Address object that was passed in, not one returned by
     * the server.
     */
    public void deleteAddress(final int position, String customerId, final Address address) {

        customerDataProvider.deleteAddress(customerId, address, new DownloadableCallback<Void>() {
            @Override
            public void success(Void data) {
                view.onAddressDelete(address);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }

    /**
     * Returns the message for the first rule the address breaks, or null when it passes every
     * check, so the order of the checks decides which message the user sees.
     */
    public String checkAddressCorrect(Address address) {
        // Both names are checked for emptiness before either is checked for format, so an empty
        // last name is reported even when the first name is malformed.
        if (TextUtils.isEmpty(address.getFirstName()))
            return "First name should not be empty";
        else if (TextUtils.isEmpty(address.getLastName()))
            return "Last name should not be empty";
        // Pattern.matches must cover the whole string. Names, city, state and country must start
        // with a letter and hold only letters and spaces, so "New Delhi" passes while " Delhi" or
        // "St. Louis" fails.
        if (!Pattern.matches("[a-zA-Z][a-zA-Z ]*", address.getFirstName()))
            return "First name is not valid";
        else if (!Pattern.matches("[a-zA-Z][a-zA-Z ]*", address.getLastName()))
            return "Last name is not valid";
        else if (TextUtils.isEmpty(address.getCity()))
            return "City should not be empty";
        else if (!Pattern.matches("[a-zA-Z][a-zA-Z ]*", address.getCity()))
            return "City name is not valid";
        else if (TextUtils.isEmpty(address.getProvince()))
            return "State should not be empty";
        else if (!Pattern.matches("[a-zA-Z][a-zA-Z ]*", address.getProvince()))
            return "State name is not valid";
        else if (TextUtils.isEmpty(address.getAddress1()))
            return "Address1 should not be empty";
        else if (address.getAddress1() != null && address.getAddress1().length() > 30)
            return "Address 1 length should not exceed 30 character";
        else if (address.getAddress2() != null && address.getAddress2().length() > 60)
            return "Address 2 length should not exceed 60 character";
        else if (TextUtils.isEmpty(address.getCountry()))
            return "Country should not be empty";
        else if (!Pattern.matches("[a-zA-Z][a-zA-Z ]*", address.getCountry()))
            return "Country name is not valid";
        else if (TextUtils.isEmpty(address.getZip()))
            return "Pincode should not be empty";
        else if (!Pattern.matches("[0-9]*", address.getZip()) || address.getZip().length() != 6)
            return "Pincode is not valid";
        else if (TextUtils.isEmpty(address.getPhone()))
            return "Phone number should not be empty";
        else if (address.getPhone().contains(" "))
            return "Spaces are not allowed in phone number";
        else if (!Pattern.matches("[0-9]*", address.getPhone()) || address.getPhone().length() != 10)
            return "Phone number is not valid";

        return null;
    }

    /**
     * Uses the same server update as updateAddress; only the view callback differs, reporting the
     * returned address through onSetToDefault.
     */
    public void setDefaultAddress(String customerId, final Address address) {

        customerDataProvider.updateAddress(customerId, address, new DownloadableCallback<Address>() {
            @Override
            public void success(Address data) {
                view.onSetToDefault(data);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }


}
