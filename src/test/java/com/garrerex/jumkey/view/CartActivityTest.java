/*
 * Robolectric tests of CartActivity under JumkeyApplication check the screen against the cart as
 * the server computes it. open signs a customer in, builds the activity and waits for the adapter
 * to reach a row count. row forces a 1080 by 1920 layout so that bound holders can be found by
 * position. serverCart, subtotal and quantity read customer 7001's cart JSON, so the assertions
 * compare the screen's text with the server's own totals and quantities, and onWorker reads the
 * local Room cart table off the test thread. The tests cover quantity changes, stock limits,
 * delete, move to wishlist, checkout guards, a decimal-comma locale and the signed-out prompt.
 */
package com.garrerex.jumkey.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.data.model.CartProductTemp;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.network.CartDataProvider;
import com.garrerex.jumkey.util.ShortlistDBHandler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static com.garrerex.jumkey.TestSupport.assertCrashHandedOn;
import static com.garrerex.jumkey.TestSupport.call;
import static com.garrerex.jumkey.TestSupport.get;
import static com.garrerex.jumkey.TestSupport.signIn;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart screen (job 10) against the stand-in server. Seed customer 7001 has 1 x variant 1011
 * (799.00, stock 10) and 1 x variant 1031 (349.00, stock 2); 7003 has 5 x 1101 with a stock of 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JumkeyApplication.class)
public class CartActivityTest {

    @Rule
    public final TestSupport server = new TestSupport();
    /**
     * Set by open or by the signed-out test; every helper reads its views from it.
     */
    private CartActivity activity;

    @Test
    public void opensWithRowsAndTotalsAsTheServerComputesAndKeepsTheLocalTable() throws Exception {
        // Customer 7001 has two lines, so open waits for two rows.
        open(7001L, 2);
        JsonObject cart = serverCart();
        // The net payable must show the server's subtotal string exactly, after the rupee sign.
        assertEquals("₹ " + subtotal(cart), text(R.id.net_payable_text));
        assertEquals("Subtotal ( 2 items )", text(R.id.subtotal_text));
        // 1011 is in a running 20% sale: the row shows the sale price.
        String sale = cart.getAsJsonArray("cart_lineitems").get(0).getAsJsonObject().getAsJsonArray("variants")
                .get(0).getAsJsonObject().get("sale_price").getAsString();
        // The row shows the sale price rounded to a whole number and printed with two decimals:
        // 20% off 799 is 639.2, which rounds to 639 and shows as "₹ 639.00".
        assertEquals(String.format("₹ %.2f", (double) Math.round(Double.parseDouble(sale))), ((TextView) row(0, R.id.price_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.total_cart_view).getVisibility());
        // the row of 1011 (10 in stock, no count shown) bound again for 1031 shows its 2 in stock
        assertEquals(View.GONE, row(0, R.id.in_stock_text).getVisibility());
        RecyclerView recycler = activity.findViewById(R.id.cart_recycler);
        RecyclerView.ViewHolder ample = recycler.findViewHolderForAdapterPosition(0);
        // Binding the same holder again for position 1 checks that the stock text is made visible
        // again rather than left hidden from the earlier bind.
        recycler.getAdapter().bindViewHolder(ample, 1);
        TextView stock = ample.itemView.findViewById(R.id.in_stock_text);
        assertEquals(View.VISIBLE, stock.getVisibility());
        assertEquals("2 in stock", stock.getText().toString());
        // taps before the changed rows are laid out again do nothing
        recycler.getAdapter().notifyDataSetChanged();
        // Both taps land on a holder whose position was invalidated, and the assertion checks that
        // neither started an activity.
        ample.itemView.findViewById(R.id.imageView).performClick();
        ample.itemView.findViewById(R.id.qty_edittext).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The local table is filled asynchronously with the two variants the server returned.
        waitFor(() -> localVariants().size() == 2);
        assertCrashHandedOn();
    }

    @Test
    public void emptyCartShowsEmptyViewAndClearsTheLocalTable() throws Exception {
        // Removing both lines empties the server cart before the screen opens.
        call("DELETE", "/api/v3/jumkey/cart/7001", "{\"variant_id\":\"1011\"}");
        call("DELETE", "/api/v3/jumkey/cart/7001", "{\"variant_id\":\"1031\"}");
        CartProductTemp stale = new CartProductTemp();
        stale.setVariantId("1011");
        // A leftover local row that the empty server cart must clear; onWorker keeps the Room
        // insert off the test thread.
        onWorker(() -> { new CartDataProvider().getCartDao().insert(stale); return null; });
        // Both the empty view and the cleared table are awaited below, because each arrives
        // asynchronously.
        open(7001L, 0);
        waitFor(() -> activity.findViewById(R.id.empty_cart_view).getVisibility() == View.VISIBLE);
        waitFor(() -> localVariants().isEmpty());
    }

    @Test
    public void quantityTwoUpdatesTheServerAndTheNetPayable() throws Exception {
        open(7001L, 2);
        // The quantity field opens a PopupMenu; the test picks the item at index 1 and expects
        // quantity 2 on the server.
        row(0, R.id.qty_edittext).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is taken from Robolectric's shadow and called directly with the menu item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        waitFor(() -> quantity(serverCart(), "1011") == 2);
        // Polls until the shown total matches the server's recomputed subtotal.
        waitFor(() -> ("₹ " + subtotal(serverCart())).equals(text(R.id.net_payable_text)));
        assertEquals("2", ((EditText) row(0, R.id.qty_edittext)).getText().toString());
    }

    @Test
    public void askingMoreThanTheStockIsRefusedWithItsMessage() throws Exception {
        open(7001L, 2);
        row(0, R.id.qty_edittext).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Index 4 is "5+", which opens a dialog for typing a larger quantity.
        assertEquals("5+", popup.getMenu().getItem(4).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.quantity_editText)).setText("11");
        dialog.findViewById(R.id.update_button).performClick();
        assertEquals("Available quantity is 10", ShadowToast.getTextOfLatestToast());
        assertEquals(1, quantity(serverCart(), "1011"));
    }

    @Test
    public void deleteTakesTheLineOffTheServerTheRowsAndTheBadge() throws Exception {
        open(7001L, 2);
        // Row 0 is variant 1011; its delete icon opens a dialog offering either delete or move to
        // wishlist.
        row(0, R.id.delete_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
        waitFor(() -> adapterCount() == 1);
        assertEquals(0, quantity(serverCart(), "1011"));
        assertEquals("₹ " + subtotal(serverCart()), text(R.id.net_payable_text));
        // With one line left, the app-wide cart count drops to 1.
        assertEquals(1, JumkeyApplication.getCartCount());
    }

    @Test
    public void moveToWishlistMovesTheLineOnTheServerAndLocally() throws Exception {
        open(7001L, 2);
        // Row 1 is variant 1031, which is moved rather than deleted.
        row(1, R.id.delete_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.move_to_wishlist_btn).performClick();
        waitFor(() -> adapterCount() == 1);
        assertEquals(0, quantity(serverCart(), "1031"));
        assertEquals("₹ " + subtotal(serverCart()), text(R.id.net_payable_text));
        // The move must show up both in the server's wishlist for 7001 and in the local shortlist
        // database.
        assertTrue(get("/api/v2/jumkey/wishlist.json?customer_id=7001").contains("\"variant_id\":\"1031\""));
        assertTrue(ShortlistDBHandler.getInstance(activity).checkShortlistExist("1031"));
    }

    @Test
    public void checkoutStartsAddressManagerAndOverStockIsStopped() throws Exception {
        open(7001L, 2);
        // right after a pull to refresh, before the cart is back, checkout does nothing
        RecyclerView recycler = activity.findViewById(R.id.cart_recycler);
        RecyclerView.Adapter before = recycler.getAdapter();
        // Reads the refresh listener from SwipeRefreshLayout's private field and calls it
        // directly, as a pull would.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(activity.findViewById(R.id.swipe_refresh), "mListener");
        refresh.onRefresh();
        // The tap lands while the refreshed cart is still loading, so checkout must start nothing.
        activity.findViewById(R.id.checkout_text).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // A new adapter object marks the refreshed cart as loaded.
        waitFor(() -> recycler.getAdapter() != before);

        activity.findViewById(R.id.checkout_text).performClick();
        assertEquals(AddressManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Reopens as 7003, whose 5 units of 1101 exceed the stock of 3, so checkout shows the
        // toast and starts nothing; open replaces the activity field.
        open(7003L, 1);
        activity.findViewById(R.id.checkout_text).performClick();
        assertEquals("Requested quantity for some item is not available", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "de")
    public void rowsShowTheirPricesOnADeviceWithADecimalComma() throws Exception {
        open(7001L, 2);
        // Under the German locale the same 639.00 prints with a decimal comma.
        assertEquals("₹ 639,00", ((TextView) row(0, R.id.price_text)).getText().toString());
    }

    @Test
    public void signedOutShowsTheSignInDialogWhichOpensLoginForBuyNow() {
        // No signIn call, so the screen opens with no customer and shows the sign-in dialog.
        activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The positive button also stores 1 under BUYNOW in JumkeyPreference.
        assertEquals(1, new JumkeyPreference(activity).getInt("BUYNOW"));
    }

    /**
     * Must run before any helper that reads activity.
     */
    private void open(long customerId, int rows) throws Exception {
        signIn(customerId);
        activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        // adapterCount is 0 before any adapter is set, so a wait for 0 rows holds at once; the
        // empty-cart test therefore waits on its views as well.
        waitFor(() -> adapterCount() == rows);
    }

    private int adapterCount() {
        // No adapter exists until the cart has loaded, hence the null check.
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.cart_recycler)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private View row(int position, int id) {
        RecyclerView recycler = activity.findViewById(R.id.cart_recycler);
        // An explicit measure and layout at 1080 by 1920 binds the visible rows, so
        // findViewHolderForAdapterPosition returns a holder for the positions the tests use.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<String> localVariants() throws Exception {
        List<String> ids = new ArrayList<>();
        // Variant ids come back in the order the DAO returns the rows.
        for (CartProductTemp line : onWorker(() -> new CartDataProvider().getCartDao().getCartProducts())) {
            ids.add(line.getVariantId());
        }
        return ids;
    }

    /** Room refuses the main thread, which is the test's thread here. */
    private static <T> T onWorker(Callable<T> job) throws Exception {
        // get blocks until the job ends and rethrows its failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    private JsonObject serverCart() throws Exception {
        // Always customer 7001's cart, whichever customer the screen shows.
        return new JsonParser().parse(get("/api/v3/jumkey/cart/7001")).getAsJsonObject();
    }

    private static String subtotal(JsonObject cart) {
        // Kept as the server's string so it can be compared with the screen text without
        // reformatting.
        return cart.getAsJsonObject("cart_value").get("cart_subtotal_value").getAsString();
    }

    private static int quantity(JsonObject cart, String variantId) {
        JsonObject quantities = cart.getAsJsonObject("quantity");
        // A variant missing from the quantity map counts as 0, which is how the delete and move
        // tests see a line removed.
        return quantities.has(variantId) ? quantities.get(variantId).getAsInt() : 0;
    }
}
