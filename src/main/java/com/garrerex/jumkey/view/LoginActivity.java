/*
 * Signs a customer in with email and password. The sign-in service answers with the customer id,
 * the customer is then fetched and stored under the "CUSTOMER" preference, and the old Firebase
 * cart is migrated once. Screens that send a guest here set the int preference "BUYNOW" to 1 first:
 * after success it is cleared and this screen finishes, so the user is back where he asked;
 * without it the user lands on HomeActivity.
 */
package com.garrerex.jumkey.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Login;
import com.garrerex.jumkey.data.model.internal.LoginWrapper;
import com.garrerex.jumkey.data.network.CustomerDataProvider;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.LoginRetrofitService;
import com.garrerex.jumkey.interfaces.LoginView;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ErrorHandler;
import com.garrerex.jumkey.util.FirebaseCartMigrator;
import com.garrerex.jumkey.util.NetworkUtil;
import com.garrerex.jumkey.util.ReleaseConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each sign-in runs in this order: the fields are checked, then connectivity, then the sign-in
 * request is queued, then the customer is fetched, and only then the result is stored. Every
 * answer ends in onSuccess or onFailure, which close the progress dialog; a request cancelled by
 * onStop ends silently.
 */
public class LoginActivity extends AppCompatActivity implements LoginView, View.OnClickListener {

    /**
     * Shown when a failure message is null or empty, and when the sign-in request fails without
     * having been cancelled.
     */
    private static final String DEFAULT_ERROR = "Something went wrong. Please try again";

    private EditText emailText;
    private EditText passwordText;
    private ProgressDialog dialog;
    private NetworkUtil networkUtil;
    private CustomerDataProvider customerDataProvider;
    /**
     * Kept in a field so that onStop can cancel a sign-in that is still pending.
     */
    private Call<LoginWrapper> loginCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_button);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emailText = findViewById(R.id.email_edittext);
        passwordText = findViewById(R.id.password_edittext);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.signup_text).setOnClickListener(this);
        networkUtil = new NetworkUtil();
        customerDataProvider = new CustomerDataProvider();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                // Only the email is trimmed, so leading or trailing spaces in the password are
                // sent as typed.
                signIn(emailText.getText().toString().trim(), passwordText.getText().toString());
                break;
            case R.id.signup_text:
                // "BUYNOW" stays as the caller set it, so sign up returns to the same screen.
                startActivity(new Intent(this, SignUpActivity.class));
                finish();
                break;
        }
    }

    private void signIn(String email, String password) {
        // The checks stop at the first problem: one toast is shown and no dialog or request is
        // started, so for an empty email only "Email should not be empty" appears.
        if (TextUtils.isEmpty(email)) {
            displayError("Email should not be empty");
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            displayError("Email is not valid");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            displayError("Password should not be empty");
            return;
        }
        // The connection flags are refreshed here, because otherwise they would hold whatever they
        // were at the last check.
        networkUtil.updateConnectedFlags(this);
        if (!networkUtil.mobileConnected && !networkUtil.wifiConnected) {
            displayError(getString(R.string.connectivity_error_message));
            return;
        }
        // The dialog cannot be cancelled by the user, so it stays until onSuccess or onFailure
        // dismisses it.
        showLoadingDialog();
        Login login = new Login();
        login.setEmail(email);
        login.setPassword(password);
        LoginRetrofitService service = RetrofitNetworkBuilder.createService(LoginRetrofitService.class,
                ReleaseConstants.SOCIAL_EMAIL_SIGNIN_URL);
        loginCall = service.signInWithEmail(login);
        loginCall.enqueue(new Callback<LoginWrapper>() {
            @Override
            public void onResponse(Call<LoginWrapper> call, Response<LoginWrapper> response) {
                // A successful status with a null body counts as a failure, and its message comes
                // from ErrorHandler.
                if (response.isSuccessful() && response.body() != null) {
                    getCustomer(response.body().getContent());
                } else {
                    // The call is qualified with LoginActivity.this because inside this Callback
                    // the name onFailure refers to the callback's own two-argument method, which
                    // would hide the activity's one.
                    LoginActivity.this.onFailure(new ErrorHandler().getError(response));
                }
            }

            @Override
            public void onFailure(Call<LoginWrapper> call, Throwable t) {
                // A call cancelled in onStop also arrives here; checking isCanceled keeps that
                // case from showing an error toast.
                if (!call.isCanceled()) {
                    LoginActivity.this.onFailure(DEFAULT_ERROR);
                }
            }
        });
    }

    /**
     * The sign-in answer holds only the id: the full customer is fetched and stored before the
     * screens that asked for the sign in read it.
     */
    private void getCustomer(String customerId) {
        customerDataProvider.getCustomer(customerId, new DownloadableCallback<Customer>() {
            @Override
            public void success(Customer customer) {
                JumkeyPreference preference = new JumkeyPreference(LoginActivity.this);
                // The customer is stored before onSuccess, so the screen that leaveSignIn returns
                // to can already read it from the preferences.
                preference.storeCustomer(customer);
                // The cart is migrated only while the preference reports that it has not been
                // migrated yet.
                if (!preference.isCartMigrated()) {
                    FirebaseCartMigrator.migrate(LoginActivity.this);
                }
                onSuccess("Login Success", customer);
            }

            @Override
            public void failure(String error) {
                // This unqualified call reaches the activity's onFailure(String), because
                // DownloadableCallback declares no method of that name.
                onFailure(error);
            }
        });
    }

    private void showLoadingDialog() {
        // A new dialog is made for each attempt and replaces the reference to the previous one.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    private void dismissDialog() {
        // The guard makes dismissal harmless when no dialog was ever shown or when it is already
        // closed.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onSuccess(String message, Customer customer) {
        dismissDialog();
        showToast(message);
        leaveSignIn(this);
    }

    /**
     * After a sign in or sign up: back to the screen that asked for it ("BUYNOW" set), else home.
     */
    static void leaveSignIn(Activity activity) {
        // The method is static and takes the activity as a parameter, so another screen in this
        // package can finish itself the same way.
        JumkeyPreference preference = new JumkeyPreference(activity);
        // Any value other than 1, including an unset preference, falls through to HomeActivity.
        if (preference.getInt("BUYNOW") == 1) {
            preference.removePreference("BUYNOW");
        } else {
            Intent intent = new Intent(activity, HomeActivity.class);
            // With CLEAR_TOP, any activities stacked above an existing HomeActivity in the task
            // are removed rather than a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        // Both branches finish the screen; when "BUYNOW" was set, finishing alone uncovers the
        // caller that sits below it.
        activity.finish();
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
        // TextUtils.isEmpty also accepts null, so a null message falls back to DEFAULT_ERROR.
        showToast(TextUtils.isEmpty(message) ? DEFAULT_ERROR : message);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The sign-in call and the customer request are both cancelled whenever the screen stops;
        // neither is restarted when the screen returns.
        if (loginCall != null)
            loginCall.cancel();
        customerDataProvider.cancelRequest();
    }
}
