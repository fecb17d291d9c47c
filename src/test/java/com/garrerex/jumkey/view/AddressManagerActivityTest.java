/*
 * Robolectric tests drive AddressManagerActivity with customer 7001 signed in before each test and
 * check what it shows and what it sends on. Each test opens the screen through open, which waits
 * until both address rows are drawn and stores the list in a field, so rowText and the later
 * clicks read rows that are already bound. The tests cover listing, deleting through the
 * confirmation dialog, choosing a row to start CreateOrderActivity with a SHIPPING extra, and pick
 * mode, where the PICK extra makes the screen finish with a BILLING result.
 */
package com.garrerex.jumkey.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.google.gson.Gson;
import com.shopify.buy.model.Address;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.garrerex.jumkey.TestSupport.getJson;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved addresses (job 13) from AddressManagerActivity, signed in as the seeded customer with two
 * addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest {

    /**
     * JUnit applies this rule around every test; getJson reads back the address data the screen
     * changed.
     */
    @Rule
    public final TestSupport server = new TestSupport();

    /**
     * Set by open; rowText and every test read rows from it, so open must run first.
     */
    private RecyclerView list;

    @Before
    public void signIn() {
        // Runs before every test, so open always finds a signed-in customer whose addresses it can
        // list.
        TestSupport.signIn(7001);
    }

    private AddressManagerActivity open(Intent intent) {
        // setup drives create, start and resume, so the screen has begun loading before the wait
        // below.
        AddressManagerActivity activity = Robolectric.buildActivity(AddressManagerActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.address_recyclerview);
        // Rows arrive asynchronously; waiting for exactly two children keeps the later
        // getChildAt(0) and getChildAt(1) calls in range.
        waitFor(() -> list.getChildCount() == 2);
        return activity;
    }

    /**
     * No extras, so this is the ordering path rather than pick mode.
     */
    private AddressManagerActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class));
    }

    private String rowText(int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.address_text)).getText().toString();
    }

    @Test
    public void listShowsTheSeededAddresses() {
        open();

        assertTrue(rowText(0).startsWith("12 Lavelle Road"));
        assertTrue(rowText(1).startsWith("4 Janpath"));
    }

    @Test
    public void deleteRemovesTheAddressOnTheServer() {
        AddressManagerActivity activity = open();
        // Switches the screen to managing before a row's delete button is tapped; idling the main
        // looper runs whatever that tap posted.
        activity.findViewById(R.id.manage_text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.getChildAt(1).findViewById(R.id.delete_btn).performClick();
        // The second row is the one tapped, so the prompt names ADDRESS 2.
        assertEquals("Do you want to delete ADDRESS 2 ?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The delete finishes asynchronously; afterwards one address remains both on screen and in
        // the server's list for 7001.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(1, getJson("/admin/customers/7001/addresses.json").getAsJsonArray("addresses").size());
        assertTrue(rowText(0).startsWith("12 Lavelle Road"));
    }

    @Test
    public void choosingAnAddressStartsTheOrderWithIt() {
        AddressManagerActivity activity = open();
        // Tapping row 1 picks the second address, whose id 8002 the SHIPPING extra must carry.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.continue_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), next.getComponent().getClassName());
        // The extra holds the address as Gson JSON, so decoding it gives back the id.
        assertEquals(Long.valueOf(8002), new Gson().fromJson(next.getStringExtra("SHIPPING"), Address.class).getId());
    }

    @Test
    public void aSecondTapBeforeTheRowsAreRedrawnKeepsTheFirstChoice() {
        AddressManagerActivity activity = open();
        // Two taps with no layout pass between them: the later tap on row 0 must not replace the
        // first choice, so the order still gets 8002.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.continue_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Long.valueOf(8002), new Gson().fromJson(next.getStringExtra("SHIPPING"), Address.class).getId());
    }

    @Test
    public void pickModeReturnsTheChosenAddressAsBilling() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class);
        // With PICK set, continue hands the choice back to the caller instead of starting an
        // order.
        intent.putExtra("PICK", "1");
        AddressManagerActivity activity = open(intent);
        // In pick mode the choice is made through the row's radio button.
        list.getChildAt(1).findViewById(R.id.customer_name_radiobtn).performClick();
        activity.findViewById(R.id.continue_button).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The returned BILLING address must be the one on row 1, checked here by its zip.
        assertEquals("110001", new Gson().fromJson(shadow.getResultIntent().getStringExtra("BILLING"), Address.class).getZip());
    }
}
