/*
 * Robolectric tests that drive OrderHistoryActivity and its order list and order detail fragments
 * against a StubServer, checking rows by view id. Each test signs in customer 7001 first, then
 * opens the history with TestSupport.openHistory and, where needed, one order's detail with
 * openDetail. Tests that need other data start their own StubServer from an edited copy of the
 * seed JSON and stop it in a finally block. In the seed, the first order is 1001; the other tests
 * rely on that.
 */
package com.garrerex.jumkey.view.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.stubserver.StubServer;
import com.garrerex.jumkey.view.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garrerex.jumkey.TestSupport.assertCrashHandedOn;
import static com.garrerex.jumkey.TestSupport.count;
import static com.garrerex.jumkey.TestSupport.list;
import static com.garrerex.jumkey.TestSupport.openDetail;
import static com.garrerex.jumkey.TestSupport.openHistory;
import static com.garrerex.jumkey.TestSupport.row;
import static com.garrerex.jumkey.TestSupport.text;
import static com.garrerex.jumkey.TestSupport.url;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order history, order detail, TRACK and the return eligibility check, from OrderHistoryActivity
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryActivityTest {

    @Rule
    public final TestSupport server = new TestSupport();

    @Before
    public void signIn() {
        // Runs before every test, so openHistory always finds customer 7001 signed in.
        TestSupport.signIn(7001L, "asha@example.com", "Asha", "Rao");
    }

    @Test
    public void historyListsTheCustomersOrdersWithTheirItems() throws Exception {
        // list returns the RecyclerView held by the OrderFragment shown in the activity.
        RecyclerView orders = list(openHistory(), OrderFragment.class);

        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < orders.getAdapter().getItemCount(); i++) {
            numbers.add(text(row(orders, i), R.id.order_number));
        }
        // The rows must come in exactly this sequence, which is not numeric order, so any change
        // to how orders are sorted fails this assertion.
        assertEquals(Arrays.asList("Order Number : 1003", "Order Number : 1001", "Order Number : 1002"), numbers);
        // Row 1 is order 1001, whose nested list holds its two line items, the same two that
        // detailShowsTheStatusOfEachItem counts.
        RecyclerView items = row(orders, 1).findViewById(R.id.recyclerview);
        assertEquals(2, items.getAdapter().getItemCount());
        assertCrashHandedOn();
    }

    @Test
    public void backFromAnOrdersDetailTheListKeepsEveryLoadedPage() {
        // 20 more orders like 1001: the history comes in two pages
        StubServer server = TestSupport.startServer(seed -> {
            // The local server variable declared above shadows the rule field of the same name
            // inside this test.
            JsonArray orders = seed.getAsJsonArray("orders");
            for (int i = 1; i <= 20; i++) {
                // Each copy starts from the first seed order (1001): the copy gets id 450100+i and
                // order number 2000+i, and each line item id is raised by 100*i so no two items
                // share an id. For example, i=3 gives id 450103, order number 2003 and item ids
                // raised by 300.
                JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
                order.addProperty("id", 450100 + i);
                order.addProperty("order_number", 2000 + i);
                for (JsonElement item : order.getAsJsonArray("line_items")) {
                    item.getAsJsonObject().addProperty("id", item.getAsJsonObject().get("id").getAsInt() + 100 * i);
                }
                orders.add(order);
            }
        });
        try {
            OrderHistoryActivity activity = openHistory();
            // Scrolling far past the end makes the list ask for its next page.
            list(activity, OrderFragment.class).scrollBy(0, 100000);
            // 3 seed orders plus 20 copies give 23 rows, so 23 means both pages have loaded.
            waitFor("the second page", () -> count(list(activity, OrderFragment.class)) == 23);

            list(activity, OrderFragment.class).scrollToPosition(0);
            // Opens the detail of the top row, which replaces the list with an
            // OrderDetailFragment.
            row(list(activity, OrderFragment.class), 0).findViewById(R.id.order_detail_btn).performClick();
            waitFor(() -> list(activity, OrderDetailFragment.class) != null);
            // Going back must restore the list with every page it had loaded, not just the first
            // page, so the count must still be 23.
            activity.onBackPressed();
            waitFor(() -> list(activity, OrderFragment.class) != null);
            assertEquals(23, count(list(activity, OrderFragment.class)));
        } finally {
            // The edited server is stopped even when an assertion fails.
            TestSupport.stopServer(server);
        }
    }

    @Test
    public void detailShowsTheStatusOfEachItem() {
        // openDetail opens order 1001 from the history and returns the detail's item list.
        RecyclerView items = openDetail(openHistory(), 1001);

        assertEquals(2, items.getAdapter().getItemCount());
        View first = row(items, 0);
        assertEquals("DELIVERED", text(first, R.id.order_status));
        assertEquals("DELIVERED", text(first, R.id.shippment_status));
        assertEquals("Delhivery", text(first, R.id.courier_name));
        // A delivered item hides TRACK and offers a return instead.
        assertEquals(View.GONE, first.findViewById(R.id.track_btn).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.return_exchange_btn).getVisibility());
        assertEquals("RETURN ITEM", text(first, R.id.return_exchange_btn));
    }

    @Test
    public void aDeliveredRowRecycledForAnItemNotYetShippedShowsOnlyThatItem() {
        StubServer server = TestSupport.startServer(seed -> {
            // The second line item of order 1001 becomes CONFIRMED with no tracking number.
            JsonObject item = seed.getAsJsonArray("orders").get(0).getAsJsonObject().getAsJsonArray("line_items").get(1).getAsJsonObject();
            item.addProperty("status", "CONFIRMED");
            item.remove("tracking_number");
        });
        try {
            RecyclerView items = openDetail(openHistory(), 1001);
            // Holds the view holder of item 0, the delivered one, so the test can rebind it.
            RecyclerView.ViewHolder delivered = items.findViewHolderForAdapterPosition(0);
            assertEquals(View.VISIBLE, delivered.itemView.findViewById(R.id.return_exchange_btn).getVisibility());

            // Binding position 1 into the delivered item's holder imitates recycling. Every field
            // the delivered item filled must be reset, or stale text and a stale return button
            // would remain.
            items.getAdapter().bindViewHolder(delivered, 1);
            assertEquals("CONFIRMED", text(delivered.itemView, R.id.order_status));
            assertEquals("", text(delivered.itemView, R.id.shippment_status));
            assertEquals("", text(delivered.itemView, R.id.courier_name));
            assertEquals(View.GONE, delivered.itemView.findViewById(R.id.return_exchange_btn).getVisibility());
        } finally {
            TestSupport.stopServer(server);
        }
    }

    @Test
    public void aManualPaymentWithoutAStatusReadsCashOnDelivery() {
        StubServer server = TestSupport.startServer(seed -> {
            JsonObject order = seed.getAsJsonArray("orders").get(0).getAsJsonObject();
            // Order 1001 gets the manual gateway and no financial_status, which the app must show
            // as cash on delivery.
            order.addProperty("gateway", "manual");
            order.remove("financial_status");
        });
        try {
            OrderHistoryActivity activity = openHistory();
            openDetail(activity, 1001);
            // The payment method is a view of the detail screen itself, not of an item row, so it
            // is looked up on the activity.
            assertEquals("Cash on Delivery", ((TextView) activity.findViewById(R.id.payment_method)).getText().toString());
        } finally {
            TestSupport.stopServer(server);
        }
    }

    @Test
    public void trackOpensTheTrackingPageInTheWebView() {
        OrderHistoryActivity activity = openHistory();
        // The first item of order 1003 is the shipped one, and the only item whose TRACK button
        // this test uses.
        View shipped = row(openDetail(activity, 1003), 0);
        assertEquals("SHIPPED", text(shipped, R.id.order_status));

        shipped.findViewById(R.id.track_btn).performClick();

        // getNextStartedActivity takes the intent off Robolectric's queue of started activities.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ORDER TRACKING", intent.getStringExtra("INFO"));
        // The expected link sits under TestSupport.url(), so the tracking page must come from the
        // server the test runs against (TRK1003A).
        assertEquals(url() + "/track/TRK1003A", intent.getStringExtra("TRACK"));
        // Building WebViewActivity from the captured intent checks that it loads the TRACK extra
        // into its WebView.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url() + "/track/TRK1003A", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void anItemPastTheReturnWindowShowsTheNotEligibleDialog() {
        OrderHistoryActivity activity = openHistory();
        openDetail(activity, 1002);
        // Order 1002's first item is past its return window.
        row(list(activity, OrderDetailFragment.class), 0).findViewById(R.id.return_exchange_btn).performClick();

        // The dialog appears only after the eligibility check answers, so the test waits for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Return period has ended"));
        // No activity was started, so the return form did not open.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
