/*
 * Signs in through the LoginActivity form and checks what the preferences hold afterwards.
 * signIn() builds the activity, fills in the email and password, clicks login and returns at once,
 * so each test then waits for the screen to finish or for a toast, because the request is
 * asynchronous.
 */
package com.garrerex.jumkey.view;

import android.widget.EditText;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.garrerex.jumkey.TestSupport.getJson;
import static com.garrerex.jumkey.TestSupport.preference;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in (job 12) from LoginActivity as the screens that ask for it start it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final TestSupport server = new TestSupport();

    /**
     * Unlike TestSupport's signIn(id), which this file does not import, this helper goes through
     * the form.
     */
    private LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_edittext)).setText(email);
        ((EditText) activity.findViewById(R.id.password_edittext)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void seededCustomerIsStoredAndTheScreenReturns() {
        // BUYNOW is set to 1 before signing in; afterwards it must be 0, and no next screen may
        // have started, so the login screen simply returns.
        preference().addIntPreference("BUYNOW", 1);

        LoginActivity activity = signIn("asha@example.com", "secret123");
        waitFor(activity::isFinishing);

        assertEquals(Long.valueOf(7001), preference().getCustomer().getId());
        assertEquals("Asha", preference().getCustomer().getFirstName());
        assertEquals(0, preference().getInt("BUYNOW"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the old Firebase cart of the customer moves to the back end after sign-in
        waitFor(() -> getJson("/jumkeyCart/7001.json") == null);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() {
        LoginActivity activity = signIn("asha@example.com", "not-the-password");
        // The toast shows the server's own error message.
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));

        // A failed sign-in stores no customer and leaves the login screen open for another try.
        assertNull(preference().getCustomer());
        assertFalse(activity.isFinishing());
    }
}
