/*
 * Drives SignUpActivity through Robolectric and checks both outcomes of a sign-up click. A valid
 * form ends with the activity finishing and the customer stored in preferences and on the server.
 * An empty email stops at a toast. The signUp helper fills all five fields and clicks, so each
 * test varies only the email and then reads the toast, preferences and server state through
 * TestSupport's static helpers.
 */
package com.garrerex.jumkey.view;

import android.widget.EditText;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.data.model.Customer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garrerex.jumkey.TestSupport.getJson;
import static com.garrerex.jumkey.TestSupport.preference;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Sign up (job 11) from SignUpActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /**
     * The rule supplies the server and the preference state that the assertions read back through
     * TestSupport's static helpers.
     */
    @Rule
    public final TestSupport server = new TestSupport();

    /**
     * Builds and lays out a fresh activity, fills every field with fixed values and clicks sign
     * up. It returns right after the click, so callers must wait for any asynchronous work
     * themselves.
     */
    private SignUpActivity signUp(String email) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.first_name_edittext)).setText("Nila");
        ((EditText) activity.findViewById(R.id.last_name_edittext)).setText("Varma");
        ((EditText) activity.findViewById(R.id.phone_edittext)).setText("9000000001");
        ((EditText) activity.findViewById(R.id.email_edittext)).setText(email);
        ((EditText) activity.findViewById(R.id.password_edittext)).setText("secret123");
        activity.findViewById(R.id.signup_button).performClick();
        return activity;
    }

    @Test
    public void signUpCreatesTheCustomerOnTheServerAndStoresIt() {
        // BUYNOW is set to 1 first so the last assertion can show that a successful sign-up resets
        // it to 0.
        preference().addIntPreference("BUYNOW", 1);

        SignUpActivity activity = signUp("nila.varma@example.com");
        // Sign-up finishes asynchronously; waiting for the activity to finish ensures the stored
        // customer and the toast exist before anything is asserted.
        waitFor(activity::isFinishing);

        Customer stored = preference().getCustomer();
        assertEquals("nila.varma@example.com", stored.getEmail());
        // Reads the customer back from the server under the id stored locally, which also proves
        // the stored id matches the server record.
        assertEquals("Nila", getJson("/admin/customers/" + stored.getId() + ".json")
                .getAsJsonObject("customer").get("first_name").getAsString());
        assertEquals("SignUp Success", ShadowToast.getTextOfLatestToast());
        assertEquals(0, preference().getInt("BUYNOW"));
    }

    @Test
    public void emptyEmailShowsTheValidationMessageAndCallsNothing() {
        SignUpActivity activity = signUp("");

        assertEquals("Email should not be empty", ShadowToast.getTextOfLatestToast());
        // With no dialog and no stored customer, validation stopped the sign-up before any request
        // began.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(preference().getCustomer());
    }
}
