/*
 * Login callbacks: success with a message and the Customer, an error to display, a failure
 * message, and a context.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

import com.garrerex.jumkey.data.model.Customer;

public interface LoginView {
    void onSuccess(String message, Customer customer);
    Context getContext();
    void displayError(String message);
    void onFailure(String message);

}
