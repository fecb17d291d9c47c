package com.garrerex.jumkey.view.order;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The orders screens' tests: the stand-in server on a free port, its seeded customer 7001 signed
 * in (orders 1001 delivered 3 days ago, 1002 delivered 40 days ago, 1003 shipped), a bounded wait
 * on the main looper and row look-ups.
 */
abstract class OrdersTestSupport {

    protected StubServer server;
    protected String url;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void startServer() throws IOException {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        server = StubServer.start(0);
        url = "http://127.0.0.1:" + server.getPort();
        System.setProperty("jumkey.server", url);
        Customer customer = new Customer();
        customer.setId(7001L);
        customer.setEmail("asha@example.com");
        customer.setFirstName("Asha");
        customer.setLastName("Rao");
        new JumkeyPreference(RuntimeEnvironment.getApplication()).storeCustomer(customer);
    }

    @After
    public void stopServer() {
        // The order screens make themselves the process-wide handler.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        System.clearProperty("jumkey.server");
        server.stop();
    }

    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static OrderHistoryActivity openHistory() {
        OrderHistoryActivity activity = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        waitUntil(() -> list(activity, OrderFragment.class) != null && list(activity, OrderFragment.class).getChildCount() > 0);
        return activity;
    }

    /** The list of the fragment now in the container, laid out, or null while another one shows. */
    static RecyclerView list(OrderHistoryActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        if (!type.isInstance(fragment) || fragment.getView() == null) {
            return null;
        }
        View root = fragment.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 5000);
        return root.findViewById(R.id.recyclerview);
    }

    /** The row of the order list or the detail's item list at a position. */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the detail of an order from the history, as ORDER DETAILS does. */
    static RecyclerView openDetail(OrderHistoryActivity activity, long orderNumber) {
        RecyclerView orders = list(activity, OrderFragment.class);
        for (int i = 0; i < orders.getAdapter().getItemCount(); i++) {
            if (text(row(orders, i), R.id.order_number).equals("Order Number : " + orderNumber)) {
                row(orders, i).findViewById(R.id.order_detail_btn).performClick();
            }
        }
        waitUntil(() -> list(activity, OrderDetailFragment.class) != null);
        return list(activity, OrderDetailFragment.class);
    }

    String call(String method, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
