/*
 * Creates a customer account from first and last name, phone, email and password through
 * SignUpPresenter, which checks the form and stores the created customer under the "CUSTOMER"
 * preference. Like LoginActivity it then clears "BUYNOW" and finishes back to the screen that
 * asked, or opens HomeActivity when no screen asked.
 */
package com.garrerex.jumkey.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.interfaces.LoginView;
import com.garrerex.jumkey.presenter.SignUpPresenter;
import com.garrerex.jumkey.util.NetworkUtil;

/**
 * As LoginView it is handed to SignUpPresenter in onCreate; onSuccess, onFailure and displayError
 * below are the callbacks of that interface.
 */
public class SignUpActivity extends AppCompatActivity implements LoginView, View.OnClickListener {

    private EditText firstNameText;
    private EditText lastNameText;
    private EditText phoneText;
    private EditText emailText;
    private EditText passwordText;
    /**
     * Created anew on each submit that passes the checks, and null before the first one, which
     * dismissDialog allows for.
     */
    private ProgressDialog dialog;
    private NetworkUtil networkUtil;
    private SignUpPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_button);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        firstNameText = findViewById(R.id.first_name_edittext);
        lastNameText = findViewById(R.id.last_name_edittext);
        phoneText = findViewById(R.id.phone_edittext);
        emailText = findViewById(R.id.email_edittext);
        passwordText = findViewById(R.id.password_edittext);
        findViewById(R.id.signup_button).setOnClickListener(this);
        findViewById(R.id.login_text).setOnClickListener(this);
        networkUtil = new NetworkUtil();
        presenter = new SignUpPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // Only the sign-up button and the login text are given this listener; the toolbar's back
        // icon has its own.
        switch (view.getId()) {
            case R.id.signup_button:
                signUp();
                break;
            case R.id.login_text:
                // "BUYNOW" stays as the caller set it, so sign in returns to the same screen.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    private void signUp() {
        // Names and email are trimmed; the phone also loses every inner space, so "98 76 54"
        // becomes "987654"; the password is kept exactly as typed, spaces included.
        String firstName = firstNameText.getText().toString().trim();
        String lastName = lastNameText.getText().toString().trim();
        String phone = phoneText.getText().toString().replace(" ", "").trim();
        String email = emailText.getText().toString().trim();
        String password = passwordText.getText().toString();
        // Validation comes before the network check, so a bad form returns here without querying
        // connectivity; any message for it is left to the presenter.
        if (!presenter.validateFields(firstName, lastName, phone, email, password)) {
            return;
        }
        // The flags are refreshed on every submit, and sign-up goes ahead when either mobile or
        // Wi-Fi is connected.
        networkUtil.updateConnectedFlags(this);
        if (!networkUtil.mobileConnected && !networkUtil.wifiConnected) {
            displayError(getString(R.string.connectivity_error_message));
            return;
        }
        // The dialog cannot be cancelled, so it stays up until onSuccess or onFailure dismisses
        // it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        presenter.createShopifyCustomer(firstName, lastName, phone, email, password);
    }

    /**
     * Guards both a dialog never created and one already dismissed, so a callback with no pending
     * submit does nothing here.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Toasts are centred on the screen rather than shown at the default position.
     */
    private void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onSuccess(String message, Customer customer) {
        // The dialog is dismissed before the screen is left; the customer argument is not read
        // here.
        dismissDialog();
        showToast(message);
        LoginActivity.leaveSignIn(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void displayError(String message) {
        showToast(message);
    }

    @Override
    public void onFailure(String message) {
        dismissDialog();
        // A null or empty message falls back to a generic retry text, so the toast is never blank.
        showToast(TextUtils.isEmpty(message) ? "Something went wrong. Please try again" : message);
    }
}
