/*
 * Validates sign-up form input and creates a customer account through CustomerDataProvider,
 * storing the returned customer in JumkeyPreference on success. validateFields reports the first
 * problem it finds through displayError and returns false. createShopifyCustomer performs no
 * checks of its own, so input reaches the server as given unless validateFields has passed first.
 */
package com.garrerex.jumkey.presenter;

import android.text.TextUtils;
import android.util.Patterns;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.internal.CustomerWrapper;
import com.garrerex.jumkey.data.network.CustomerDataProvider;
import com.garrerex.jumkey.interfaces.LoginView;
import com.garrerex.jumkey.util.DownloadableCallback;

import java.util.regex.Pattern;

public class SignUpPresenter {

    private LoginView view;
    private CustomerDataProvider dataProvider;
    /**
     * Whole-string match: a letter first, then letters or spaces, so "Mary Ann" passes while
     * "Mary2" or " Mary" fails.
     */
    private String NAME_PATTERN = "[a-zA-Z][a-zA-Z ]*";
    /**
     * Allows only digits but also matches an empty string; the length check where it is used
     * supplies the ten-digit rule.
     */
    private String PHONE_PATTERN = "[0-9]*";

    public SignUpPresenter(LoginView view) {
        this.view = view;
        dataProvider = new CustomerDataProvider();
    }

    /**
     * All five emptiness checks run before any format check. With a first name of "J0hn" and an
     * empty phone, the user is told about the phone first. Only one message is shown per call.
     */
    public boolean validateFields(String firstName, String lastName, String phone, String email, String password) {

        if (TextUtils.isEmpty(firstName)) {
            view.displayError("First Name should not be empty");
            return false;
        }
        if (TextUtils.isEmpty(lastName)) {
            view.displayError("Last Name should not be empty");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            view.displayError("Phone Number should not be empty");
            return false;
        }
        if (TextUtils.isEmpty(email)) {
            view.displayError("Email should not be empty");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            view.displayError("Password should not be empty");
            return false;
        }

        if (!Pattern.matches(NAME_PATTERN, firstName)) {
            view.displayError("First Name is not valid");
            return false;
        }
        if (!Pattern.matches(NAME_PATTERN, lastName)) {
            view.displayError("Last Name is not valid");
            return false;
        }
        // Exactly ten digits: "9876543210" passes, while "98765 43210" or a nine-digit number
        // fails.
        if (!Pattern.matches(PHONE_PATTERN, phone) || phone.length() != 10) {
            view.displayError("Phone Number is not valid");
            return false;
        }
        // Uses Android's built-in email pattern rather than a custom one.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view.displayError("Email is not valid");
            return false;
        }
        // Six characters is the minimum; no upper limit or character rule is applied.
        if (password.length() < 6) {
            view.displayError("Password should contain at least six character");
            return false;
        }
        return true;
    }

    public void createShopifyCustomer(String firstName, String lastName, String phoneNumber, String email, String password) {

        Customer customer = new Customer();
        customer.setFirstName(firstName);
        customer.setLastName(lastName);
        customer.setEmail(email);
        customer.setPassword(password);
        customer.setPhone(phoneNumber);
        // The confirmation field is filled from the same password value, so the two always match.
        customer.setConfirmPassword(password);
        dataProvider.createCustomer(new CustomerWrapper(customer), new DownloadableCallback<Customer>() {
            @Override
            public void success(Customer data) {

                // Uses the application context from JumkeyApplication rather than the view's.
                JumkeyPreference preference = new JumkeyPreference(JumkeyApplication.getContext());
                preference.storeCustomer(data);
                view.onSuccess("SignUp Success", data);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }

}
