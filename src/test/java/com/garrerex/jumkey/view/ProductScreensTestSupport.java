package com.garrerex.jumkey.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server, a bounded wait on the main looper and small view look-ups shared by the
 * product screens' tests.
 */
final class ProductScreensTestSupport {

    private ProductScreensTestSupport() {
    }

    static StubServer startServer() throws IOException {
        StubServer server = StubServer.start(0);
        System.setProperty("jumkey.server", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    static void stopServer(StubServer server) {
        System.clearProperty("jumkey.server");
        if (server != null) {
            server.stop();
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }

    static void signIn(long customerId) {
        Customer customer = new Customer();
        customer.setId(customerId);
        customer.setEmail("customer" + customerId + "@example.com");
        new JumkeyPreference(RuntimeEnvironment.getApplication()).storeCustomer(customer);
    }

    /** The text of the child view with the id in each row now laid out. */
    static List<String> rowTexts(RecyclerView recyclerView, int textId) {
        List<String> texts = new ArrayList<>();
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
            }
        }
        return texts;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 5000);
    }

    /** GET of a path on the stand-in server, as text. */
    static String get(StubServer server, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } finally {
            connection.disconnect();
        }
    }
}
