/*
 * Drives CreateOrderActivity through checkout under Robolectric, with the TestSupport rule's
 * server acting as the backend. Each test signs a seeded customer in through preferences, picks
 * one of that customer's saved addresses and opens checkout with it. The tests then act on the
 * summary, the payment choices, coupons, the billing address and order placement. Results are
 * checked in two places: on screen (views, alerts, toasts, started intents) and on the server,
 * through its admin and checkout endpoints (order counts, payment method, coupon). The shared
 * activity field is set by start, and every view helper reads it, so a test must open checkout
 * before it uses them.
 */
package com.garrerex.jumkey.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.data.model.Customer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garrerex.jumkey.TestSupport.assertCrashHandedOn;
import static android.os.Looper.getMainLooper;
import static com.garrerex.jumkey.TestSupport.getJson;
import static com.garrerex.jumkey.TestSupport.preference;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout and placing an order (jobs 14, 15) from CreateOrderActivity, started with a seeded
 * address as AddressManagerActivity starts it, signed in with a seeded cart on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {

    /**
     * A JUnit rule, so JUnit wraps every test method in whatever TestSupport sets up and tears
     * down.
     */
    @Rule
    public final TestSupport server = new TestSupport();

    /**
     * The checkout most recently built by start; text, click and the waits all read this field.
     */
    private CreateOrderActivity activity;

    /** Signs in as the seeded customer and gives back one of its saved addresses. */
    private JsonObject signIn(long customerId, long addressId) {
        // Reads the customer from the admin endpoint, parses it with Gson into a Customer and
        // stores it in preferences, so the activity finds a signed-in customer when it starts.
        preference().storeCustomer(new Gson().fromJson(getJson("/admin/customers/" + customerId + ".json").get("customer"), Customer.class));
        // A linear scan of the customer's saved addresses by id, returning the server's JSON for
        // the first match.
        for (JsonElement e : getJson("/admin/customers/" + customerId + "/addresses.json").getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("id").getAsLong() == addressId) return e.getAsJsonObject();
        }
        // An unknown address id fails the test here, instead of passing null on to start.
        throw new AssertionError("no address " + addressId);
    }

    /** Opens checkout as AddressManagerActivity does, with the chosen address as "SHIPPING". */
    private CreateOrderActivity start(JsonObject shipping) {
        // The address travels as a JSON string under "SHIPPING", not as a parcel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class).putExtra("SHIPPING", shipping.toString());
        // setup() takes the activity through create, start, resume and visible. It also stores the
        // result in the field the helpers read.
        return activity = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
    }

    private CreateOrderActivity open(long customerId, long addressId) {
        return open(signIn(customerId, addressId));
    }

    /** Opens checkout and waits for its summary. */
    private CreateOrderActivity open(JsonObject shipping) {
        start(shipping);
        // Both conditions must hold: the summary is visible and no loading dialog is up. Without
        // the second, a click could land while a checkout request is still pending.
        waitFor(() -> activity.findViewById(R.id.order_place_view).getVisibility() == View.VISIBLE && idle());
        return activity;
    }

    /** No request in flight: the loading dialog is closed. */
    private boolean idle() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // An AlertDialog counts as idle, so an alert raised on load (for example the COD pin-code
        // refusal) doesn't stall open. Only the latest dialog is checked.
        return latest == null || !latest.isShowing() || latest instanceof AlertDialog;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static AlertDialog alert() {
        // Casts the latest dialog, so callers need an AlertDialog to be the one most recently
        // shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    private void placeOrder() {
        // Tapping place order brings up a confirmation alert; its positive button is what submits
        // the order.
        click(R.id.place_order_text);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Customer 7001 places an order paid by card, up to the payment service's answer. */
    private void payByCard() {
        open(7001, 8001);
        // Switching to card drops net payable from 1018.00 to 958.00. With the 918.00 subtotal
        // unchanged, the shipping charge falls from 100 to 40.
        click(R.id.credit_debit_card);
        waitFor(() -> text(R.id.net_payable_text).equals("₹ 958.00") && idle());
        placeOrder();
        // Any toast is taken as the payment service's answer; the callers check its text.
        waitFor("the payment answer", () -> ShadowToast.getTextOfLatestToast() != null);
    }

    private int ordersOf(long customerId) {
        // Counts orders through the admin endpoint. Customer 7001 starts with 3, as the assertions
        // below rely on.
        return getJson("/admin/orders.json?customer_id=" + customerId).getAsJsonArray("orders").size();
    }

    @Test
    public void summaryShowsTheServersCodTotals() throws Exception {
        open(7001, 8001);

        // Cash on delivery is selected by default once the summary loads.
        assertTrue(((RadioButton) activity.findViewById(R.id.cash_on_delivery)).isChecked());
        assertEquals("₹ 918.00", text(R.id.sub_total_price_text));
        // The GST is included in the subtotal, not added to it: 918 × 3 / 103 ≈ 26.74. That is why
        // net payable is just 918.00 + 100.00 = 1018.00.
        assertEquals("₹ 26.74", text(R.id.gst_charge_text));
        assertEquals("GST (3% included)", text(R.id.gst_name_text));
        assertEquals("₹ 100.00", text(R.id.shipping_charge_value_text));
        assertEquals("₹ 1018.00", text(R.id.net_payable_text));
        assertEquals("Shipping & COD charges", text(R.id.shipping_charge_text));
        assertCrashHandedOn();
    }

    @Test
    public void prepaidUpdatesTheCheckout() {
        open(7001, 8001);
        click(R.id.credit_debit_card);
        waitFor(() -> text(R.id.net_payable_text).equals("₹ 958.00"));

        assertEquals(activity.getString(R.string.standard_charge), text(R.id.shipping_charge_text));
        // The checkout stored on the server records the new payment method, not just the screen.
        assertEquals("prepaid", getJson("/api/v3/jumkey/checkout/7001").getAsJsonObject("checkout").get("payment_method").getAsString());
    }

    @Test
    public void cashOnDeliveryIsRefusedForAPinCodeWithout() {
        // The pin code of address 8002 has no COD. open still returns, because idle treats the
        // refusal alert as idle.
        open(7001, 8002);

        assertTrue(alertMessage().contains("not available for pin code 110001"));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Trying to place the order anyway gives a second refusal, and the order count stays at 3.
        click(R.id.place_order_text);
        assertEquals("Sorry! Cash on delivery service is not available for given pin code", alertMessage());
        assertEquals(3, ordersOf(7001));
    }

    @Test
    public void couponLowersNetPayableAndRemovingRestoresIt() throws Exception {
        open(7001, 8001);
        click(R.id.promocode_text);
        // Tapping the promo code opens DiscountActivity for a result; the wait covers the case
        // where the start comes after a request.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DiscountActivity.class.getName(), request.intent.getComponent().getClassName());

        // Building DiscountActivity from the captured intent gives it the extras checkout passed.
        DiscountActivity discounts = Robolectric.buildActivity(DiscountActivity.class, request.intent).setup().get();
        RecyclerView list = discounts.findViewById(R.id.recyclerview);
        list.getChildAt(0).findViewById(R.id.discountview).performClick();
        assertEquals("SAVE10", ((TextView) list.getChildAt(0).findViewById(R.id.code_text)).getText().toString());
        assertEquals("Avail 10% OFF on your cart value", ((TextView) list.getChildAt(0).findViewById(R.id.description_text)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.save_text)).getText().toString().startsWith("Valid till "));
        assertCrashHandedOn();
        discounts.findViewById(R.id.apply_btn).performClick();
        // Robolectric doesn't carry results between activities, so the discount screen's result is
        // handed back to checkout by hand.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(discounts).getResultIntent());

        // SAVE10 takes 10% of 918.00 = 91.80, so 1018.00 − 91.80 = 926.20.
        waitFor(() -> text(R.id.net_payable_text).equals("₹ 926.20"));
        assertEquals("- ₹ 91.80", text(R.id.promocode_text));
        assertEquals("( SAVE10 )", text(R.id.applied_code_text));

        click(R.id.applied_code_remove);
        // Removing the coupon restores the original total and hides the remove control.
        waitFor(() -> text(R.id.net_payable_text).equals("₹ 1018.00"));
        assertEquals(View.GONE, activity.findViewById(R.id.applied_code_remove).getVisibility());
    }

    @Test
    public void theAppliedCouponIsCheckedBesideADiscountWithoutATitle() {
        // The first discount has no title. The checkbox on the second row must still match the
        // applied coupon "SAVE10".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountActivity.class)
                .putExtra("DISCOUNTS", "[{\"id\": 604, \"value\": \"5\"}, {\"id\": 601, \"title\": \"SAVE10\"}]")
                .putExtra("COUPON", "SAVE10");
        DiscountActivity discounts = Robolectric.buildActivity(DiscountActivity.class, intent).setup().get();
        RecyclerView list = discounts.findViewById(R.id.recyclerview);
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void expiredCouponOffersToRemoveIt() {
        // Customer 7002's checkout holds an expired coupon. start is used instead of open because
        // the alert appears before the summary does.
        start(signIn(7002, 8003));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(alertMessage().contains("OLD50 has expired"));

        // Accepting the alert removes the coupon on the server and then shows the summary.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.findViewById(R.id.order_place_view).getVisibility() == View.VISIBLE);
        assertTrue(getJson("/api/v3/jumkey/checkout/7002").getAsJsonObject("checkout").get("coupon").isJsonNull());
    }

    @Test
    public void billingAddressIsPickedFromSavedAddresses() {
        open(7001, 8001);
        // Ticking the checkbox starts the address picker at once, so no wait is needed. PICK "1"
        // asks for a pick rather than plain management.
        click(R.id.checkBox);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddressManagerActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("1", request.intent.getStringExtra("PICK"));

        // The second saved address, "4 Janpath" with pin code 110001, comes back as the billing
        // choice.
        JsonObject billing = getJson("/admin/customers/7001/addresses.json").getAsJsonArray("addresses").get(1).getAsJsonObject();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("BILLING", billing.toString()));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.billing_address_text).getVisibility());
        assertTrue(text(R.id.billing_address_text).startsWith("4 Janpath"));
        assertTrue(text(R.id.billing_address_text).contains("Pincode : 110001"));
    }

    @Test
    public void cashOnDeliveryOrderIsCreatedAndConfirmed() throws Exception {
        open(7001, 8001);
        placeOrder();
        // Placing a COD order goes straight to the confirmation screen, with the next order number
        // (1004) and the order count rising from 3 to 4.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalizeOrderProcessingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1004", next.getStringExtra("ORDERNUM"));
        assertEquals(4, ordersOf(7001));

        FinalizeOrderProcessingActivity done = Robolectric.buildActivity(FinalizeOrderProcessingActivity.class, next).setup().get();
        assertEquals("#1004", ((TextView) done.findViewById(R.id.order_number_text)).getText().toString());
        assertEquals("Cash On Delivery(COD)", ((TextView) done.findViewById(R.id.payment_method_text)).getText().toString());
        assertEquals("₹ 1018.00", ((TextView) done.findViewById(R.id.total_amount_text)).getText().toString());
        // The cart count is cleared once the order is confirmed.
        assertEquals(0, JumkeyApplication.getCartCount());
        done.findViewById(R.id.continue_text).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // "View order" opens the order history.
        done.findViewById(R.id.view_order_text).performClick();
        assertEquals("com.garrerex.jumkey.view.order.OrderHistoryActivity", shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // A crash here brings home forward as well.
        assertCrashHandedOn();
        assertEquals(HomeActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlinePaymentStaysUnpaidAndCreatesNoOrder() {
        payByCard();

        // Card payment can't complete here, so the toast reports a cancellation. Checkout stays
        // open, no order is created and nothing else is started.
        assertEquals("Payment cancelled: online payment is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(3, ordersOf(7001));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPaymentTakenWhileTheDeviceReportsNoNetworkStillCreatesTheOrder() {
        payByCard();
        // test only: the payment is taken while the device reports no network
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The success callback is called directly with a payment id, as the payment service would
        // call it. The order must be created even though the device reports no network.
        activity.onPaymentSuccess("pay_test_1");

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(FinalizeOrderProcessingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, ordersOf(7001));
    }

    @Test
    public void shippingAddressWithoutPhoneGoesBackToAddressesInsteadOfPaying() {
        JsonObject noPhone = signIn(7001, 8001);
        // The address is sent without its phone number.
        noPhone.remove("phone");
        open(noPhone);
        // The wallet is prepaid too, so the total becomes 958.00 as with card.
        click(R.id.wallet);
        waitFor(() -> text(R.id.net_payable_text).equals("₹ 958.00") && idle());
        placeOrder();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The only activity started is the address manager, and checkout finishes instead of
        // taking payment.
        assertEquals(AddressManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderAskingMoreThanTheStockShowsOutOfStock() {
        // Customer 7003's cart asks for more than the stock.
        open(7003, 8004);
        placeOrder();
        // The confirmation is an AlertDialog as well, so the wait also checks for the REVIEW CART
        // button, which only the stock alert has.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && alert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals("REVIEW CART"));

        assertTrue(alertMessage().startsWith("Only 3 of"));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted navigation before checking which activity was started.
        shadowOf(getMainLooper()).idle();
        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Customer 7003 still has no orders.
        assertEquals(0, ordersOf(7003));
    }
}
