package com.garrerex.jumkey.view;

import android.widget.EditText;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Old cart migration (job 22): customer 7004 has an empty cart on the back end and an old cart
 * in the Firebase data (jumkeyCart/7004: 1 x variant 1071, 2 x variant 1081).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JumkeyApplication.class)
public class CartMigrationTest extends AccountTestSupport {

    @Test
    public void afterSignInTheOldFirebaseCartMovesToTheBackEndAndIsRemoved() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_edittext)).setText("kiran@example.com");
        ((EditText) activity.findViewById(R.id.password_edittext)).setText("secret123");
        activity.findViewById(R.id.login_button).performClick();

        waitUntil(() -> preference().isCartMigrated());
        waitUntil(() -> get("/jumkeyCart/7004.json") == null);
        JsonObject quantities = get("/api/v3/jumkey/cart/7004").getAsJsonObject("quantity");
        assertEquals(1, quantities.get("1071").getAsInt());
        assertEquals(2, quantities.get("1081").getAsInt());
    }

    @Test
    public void aCustomerStoredBeforeTheUpdateHasTheOldCartMovedAtStart() {
        signedInAs(7004);
        // the next start of the app with the customer still stored
        ((JumkeyApplication) RuntimeEnvironment.getApplication()).onCreate();

        waitUntil(() -> get("/jumkeyCart/7004.json") == null);
        assertTrue(preference().isCartMigrated());
        assertEquals(2, get("/api/v3/jumkey/cart/7004").getAsJsonObject("quantity").get("1081").getAsInt());
    }
}
