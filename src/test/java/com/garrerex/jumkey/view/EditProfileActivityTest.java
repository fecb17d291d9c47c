/*
 * Drives the address editor through Robolectric in two ways. In the first, the "PROFILE"
 * preference is set to "1", every field is filled, a state is picked from the dialog once the
 * shipping zones load, and the form is saved; the test then checks both the result intent and the
 * server's address list. In the second, only an "ADDRESS" extra holding one server address's JSON
 * is given, one field is changed, and the server's copy of that address is checked. Each test
 * signs in customer 7001, and sets any preference, before building the activity, so that state is
 * in place when setup() runs onCreate.
 */
package com.garrerex.jumkey.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.shopify.buy.model.Address;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.garrerex.jumkey.TestSupport.assertCrashHandedOn;
import static com.garrerex.jumkey.TestSupport.getJson;
import static com.garrerex.jumkey.TestSupport.preference;
import static com.garrerex.jumkey.TestSupport.signIn;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address editor (job 13) in the create mode the address list opens it in ("PROFILE" "1"),
 * and with no mode set, as the list opens it to edit an address.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Rule
    public final TestSupport server = new TestSupport();

    /**
     * Sets the text directly on the view, with no key events, and throws ClassCastException if the
     * id does not belong to an EditText.
     */
    private void type(EditProfileActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void createsTheAddressOnTheServerWithAStateFromTheShippingZones() throws Exception {
        signIn(7001);
        preference().addStringPreference("PROFILE", "1");
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        type(activity, R.id.fname, "Asha");
        type(activity, R.id.lname, "Rao");
        type(activity, R.id.faddress, "7 Mount Road");
        type(activity, R.id.city, "Chennai");
        type(activity, R.id.pincode, "600002");
        type(activity, R.id.phone_number, "9876543210");
        // the state picker opens once the shipping zones have come
        waitFor(() -> {
            // The click is repeated on each poll because a click made before the zones arrive
            // opens no dialog; the loop ends as soon as Robolectric records any latest dialog.
            activity.findViewById(R.id.state).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        // The dialog is cast to the support AlertDialog to reach its state list, and index 2 is
        // checked to be "Tamil Nadu" before the click, so a change in zone order fails here rather
        // than after saving.
        ListView states = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Tamil Nadu", states.getAdapter().getItem(2));
        // The arguments are a null view, position 2 and row id 2, which selects the item checked
        // just above.
        states.performItemClick(null, 2, 2);
        activity.findViewById(R.id.save_button).performClick();

        // Saving is asynchronous, so the test waits for the activity to start finishing before it
        // reads the result.
        waitFor(activity::isFinishing);
        // In create mode the editor finishes with result code 101, while the edit test below
        // expects RESULT_OK.
        assertEquals(101, shadowOf(activity).getResultCode());
        // The "SHIPPING" extra carries the new address as JSON, and Gson reads it back into the
        // Address model so its province can be checked.
        Address created = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("SHIPPING"), Address.class);
        assertEquals("Tamil Nadu", created.getProvince());
        JsonArray onServer = getJson("/admin/customers/7001/addresses.json").getAsJsonArray("addresses");
        // The count of 3 includes the address just saved, and the street text confirms it is on
        // the server and not only in the result intent.
        assertEquals(3, onServer.size());
        assertTrue(onServer.toString().contains("7 Mount Road"));
        assertCrashHandedOn();
    }

    @Test
    public void withNoModeSetTheGivenAddressIsUpdatedOnTheServer() {
        signIn(7001);
        // Reads address 8002 from the server and passes its "customer_address" object, serialized
        // to a string, as the extra the editor loads.
        String seeded = getJson("/admin/customers/7001/addresses/8002.json").getAsJsonObject("customer_address").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class).putExtra("ADDRESS", seeded);
        // The intent is handed to buildActivity so getIntent() already holds the extra when
        // setup() runs onCreate.
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        type(activity, R.id.faddress, "5 Janpath");
        activity.findViewById(R.id.save_button).performClick();

        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The value is read back from the same id, 8002, which shows the save updated that address
        // rather than adding one.
        assertEquals("5 Janpath", getJson("/admin/customers/7001/addresses/8002.json")
                .getAsJsonObject("customer_address").get("address1").getAsString());
    }
}
