/*
 * Backs the address editor. It loads the shipping zones and the customer's addresses, validates
 * the form in two passes and sends the built address to be created or updated. Every result goes
 * to a matching view method, and every failure goes to view.failure. Callers must run
 * checkEmptyFields before checkValidFields: the second pass calls Pattern.matches and length() on
 * the fields, which throw on null, while the first pass reports null and empty fields alike.
 * getDetails then writes the checked form into an Address for createaddress or updateaddress.
 */
package com.garrerex.jumkey.presenter;

import android.text.TextUtils;

import com.garrerex.jumkey.data.model.ShippingZone;
import com.garrerex.jumkey.data.network.CustomerDataProvider;
import com.garrerex.jumkey.interfaces.EditProfileView;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.shopify.buy.model.Address;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Presenter for the address editor: checks the form, builds the address and creates or updates it
 * through the customer data provider; each request reports back through one of the view's
 * callbacks.
 */
public class EditProfilePresenter {

    private EditProfileView view;
    /**
     * Created per presenter; cancel() hands cancelling to this provider.
     */
    private CustomerDataProvider dataProvider;
    /**
     * Same rules as ShippmentPresenter.checkAddressCorrect, so an address saved here passes the
     * check the address list makes before checkout.
     */
    private String NAME_PATTERN = "[a-zA-Z][a-zA-Z ]*";
    /**
     * Also matches the empty string, so checkValidFields adds exact length checks. NAME_PATTERN
     * needs a leading letter followed by letters or spaces: "Mary Ann" passes, while " Ann",
     * "O'Neil" and "R2" fail.
     */
    private String NUMBER_PATTERN = "[0-9]*";

    public EditProfilePresenter(EditProfileView view) {
        this.view = view;
        dataProvider = new CustomerDataProvider();
    }

    public void getShippingZones() {
        dataProvider.getShippingZones(new DownloadableCallback<List<ShippingZone>>() {
            @Override
            public void success(List<ShippingZone> shippingZones) {
                // The loaded zones go to the view unchanged.
                view.onLoadingShipping(shippingZones);
            }

            @Override
            public void failure(String errorMessage) {
                view.failure(errorMessage);
            }
        });
    }

    public void getAddress(String customerId) {
        dataProvider.getAddresses(customerId, new DownloadableCallback<List<Address>>() {
            @Override
            public void success(List<Address> addresses) {
                // The view receives the customer's whole address list.
                view.onSuccess(addresses);
            }

            @Override
            public void failure(String errorMessage) {
                view.failure(errorMessage);
            }
        });
    }

    /**
     * Returns the message for the first empty field, or null; the second address line may stay
     * empty.
     */
    public String checkEmptyFields(String fname, String lname, String addr1, String addr2, String city,
                                   String state, String country, String pincode, String phone) {
        // The checks run in a fixed order and return the first hit: with both the first name and
        // the city empty, only the first-name message is returned. addr2 is never checked.
        if (TextUtils.isEmpty(fname))
            return "First name should not be empty";
        else if (TextUtils.isEmpty(lname))
            return "Last name should not be empty";
        else if (TextUtils.isEmpty(addr1))
            return "Address1 should not be empty";
        else if (TextUtils.isEmpty(city))
            return "City should not be empty";
        else if (TextUtils.isEmpty(state))
            return "State should not be empty";
        else if (TextUtils.isEmpty(country))
            return "Country should not be empty";
        else if (TextUtils.isEmpty(pincode))
            return "Pincode should not be empty";
        else if (TextUtils.isEmpty(phone))
            return "Phone number should not be empty";
        return null;
    }

    /**
     * Returns the message for the first field in a wrong form, or null when all are valid.
     */
    public String checkValidFields(String fname, String lname, String city, String state, String country,
                                   String pincode, String phone, String addr1, String addr2) {
        // Expects non-null fields except addr2. The pincode must be exactly 6 digits: "56001"
        // fails on length and "5600A1" fails on the pattern. The phone must be exactly 10 digits.
        // addr1 may have at most 30 characters, and a non-null addr2 at most 60.
        if (!Pattern.matches(NAME_PATTERN, fname))
            return "First name is not valid";
        else if (!Pattern.matches(NAME_PATTERN, lname))
            return "Last name is not valid";
        else if (!Pattern.matches(NAME_PATTERN, city))
            return "City name is not valid";
        else if (!Pattern.matches(NAME_PATTERN, state))
            return "State name is not valid";
        else if (!Pattern.matches(NAME_PATTERN, country))
            return "Country name is not valid";
        else if (!Pattern.matches(NUMBER_PATTERN, pincode) || pincode.length() != 6)
            return "Pincode is not valid";
        else if (!Pattern.matches(NUMBER_PATTERN, phone) || phone.length() != 10)
            return "Phone number is not valid";
        else if (addr1.length() > 30)
            return "Address 1 length should not exceed 30 character";
        else if (addr2 != null && addr2.length() > 60)
            return "Address 2 length should not exceed 60 character";
        // Every check passed.
        return null;
    }

    /**
     * Writes the form into current (keeping its id and default flag for an update), or into a new
     * address when there is none.
     */
    public Address getDetails(String fname, String lname, String addr1, String addr2, String city, String state,
                              String country, String pincode, String phone, Address current) {
        // Updates current in place, so the caller's Address changes even if the later update
        // request fails. Fields the form does not set, such as the id, keep their values.
        Address address = current != null ? current : new Address();
        address.setFirstName(fname);
        address.setLastName(lname);
        address.setAddress1(addr1);
        address.setAddress2(addr2);
        address.setCity(city);
        address.setProvince(state);
        address.setCountry(country);
        address.setZip(pincode);
        address.setPhone(phone);
        return address;
    }

    /**
     * On success the view gets the Address from the answer, not the one that was sent.
     */
    public void updateaddress(String customerId, Address address) {
        dataProvider.updateAddress(customerId, address, new DownloadableCallback<Address>() {
            @Override
            public void success(Address data) {
                view.onAddressUpdate(data);
            }

            @Override
            public void failure(String errorMessage) {
                view.failure(errorMessage);
            }
        });
    }

    /**
     * The created Address from the answer reaches the view through onAddressCreate.
     */
    public void createaddress(String customerId, Address address) {
        dataProvider.createAddress(customerId, address, new DownloadableCallback<Address>() {
            @Override
            public void success(Address data) {
                view.onAddressCreate(data);
            }

            @Override
            public void failure(String errorMessage) {
                view.failure(errorMessage);
            }
        });
    }

    public void cancel() {
        // Delegates to the data provider's cancelRequest.
        dataProvider.cancelRequest();
    }
}
