/*
 * Tests moving customer 7004's old cart from the Firebase data into the back-end cart, with
 * JumkeyApplication as the application. The move is started in three ways: by signing in through
 * LoginActivity, by the application's onCreate while a customer is already stored, and by
 * FirebaseCartMigrator.migrate called while another customer is signed in. Each test waits until
 * the old jumkeyCart entry is gone, then checks the back-end quantities or the cart-migrated
 * preference.
 */
package com.garrerex.jumkey.view;

import android.widget.EditText;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.util.FirebaseCartMigrator;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.garrerex.jumkey.TestSupport.getJson;
import static com.garrerex.jumkey.TestSupport.preference;
import static com.garrerex.jumkey.TestSupport.signIn;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Old cart migration (job 22): customer 7004 has an empty cart on the back end and an old cart
 * in the Firebase data (jumkeyCart/7004: 1 x variant 1071, 2 x variant 1081).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JumkeyApplication.class)
public class CartMigrationTest {

    @Rule
    public final TestSupport server = new TestSupport();

    @Test
    public void afterSignInTheOldFirebaseCartMovesToTheBackEndAndIsRemoved() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_edittext)).setText("kiran@example.com");
        ((EditText) activity.findViewById(R.id.password_edittext)).setText("secret123");
        // Signing in as 7004 through the login form starts the move.
        activity.findViewById(R.id.login_button).performClick();

        // The preference flag and the removal of the old entry are awaited separately, because
        // both happen asynchronously.
        waitFor(() -> preference().isCartMigrated());
        waitFor(() -> getJson("/jumkeyCart/7004.json") == null);
        JsonObject quantities = getJson("/api/v3/jumkey/cart/7004").getAsJsonObject("quantity");
        // The back-end quantities match the old cart: 1 of 1071 and 2 of 1081.
        assertEquals(1, quantities.get("1071").getAsInt());
        assertEquals(2, quantities.get("1081").getAsInt());
    }

    @Test
    public void aCustomerStoredBeforeTheUpdateHasTheOldCartMovedAtStart() {
        // signIn stores 7004 without going through LoginActivity, so only the app start below can
        // begin the move.
        signIn(7004);
        // the next start of the app with the customer still stored
        ((JumkeyApplication) RuntimeEnvironment.getApplication()).onCreate();

        waitFor(() -> getJson("/jumkeyCart/7004.json") == null);
        // Once the old entry is gone, the migrated flag must already be set.
        assertTrue(preference().isCartMigrated());
        assertEquals(2, getJson("/api/v3/jumkey/cart/7004").getAsJsonObject("quantity").get("1081").getAsInt());
    }

    @Test
    public void anotherSignInWhileTheOldCartMovesLeavesItWithItsOwner() {
        signIn(7004);
        ((JumkeyApplication) RuntimeEnvironment.getApplication()).onCreate();
        // before the old cart's answer arrives, customer 7001 signs in and sign-in starts a move
        signIn(7001);
        // A second move starts for 7001 while 7004's read may still be pending.
        FirebaseCartMigrator.migrate(RuntimeEnvironment.getApplication());

        waitFor(() -> getJson("/jumkeyCart/7004.json") == null);
        // The old cart still lands in 7004's cart, and 7001 gains no 1081 line.
        assertEquals(2, getJson("/api/v3/jumkey/cart/7004").getAsJsonObject("quantity").get("1081").getAsInt());
        assertNull(getJson("/api/v3/jumkey/cart/7001").getAsJsonObject("quantity").get("1081"));
    }
}
