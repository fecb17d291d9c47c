package com.garrerex.jumkey;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.stubserver.StubServer;
import com.garrerex.jumkey.view.order.OrderDetailFragment;
import com.garrerex.jumkey.view.order.OrderFragment;
import com.garrerex.jumkey.view.order.OrderHistoryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.function.Consumer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share. As a rule ({@code @Rule public final TestSupport server = new TestSupport();})
 * it runs the stand-in server on a free port behind the jumkey.server setting for each test and
 * puts back the process-wide uncaught exception handler, which several screens make themselves; its
 * static methods wait on the main looper with a bound, sign a seeded customer in, call the server
 * and look views up.
 */
public class TestSupport extends ExternalResource {

    private StubServer server;
    private Thread.UncaughtExceptionHandler handler;

    @Override
    protected void before() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        server = startServer(null);
    }

    @Override
    protected void after() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        stopServer(server);
    }

    /** A condition waited for; what it throws fails the test. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the stand-in server on a free port, from a copy of the seed changed as given (null: the seed itself), and sets jumkey.server. */
    public static StubServer startServer(Consumer<JsonObject> seedChange) {
        try {
            if (seedChange != null) {
                JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(
                        new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                seedChange.accept(seed);
                File file = File.createTempFile("seed", ".json");
                file.deleteOnExit();
                Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
                System.setProperty("jumkey.seed", file.getPath());
            }
            StubServer server = StubServer.start(0);
            System.setProperty("jumkey.server", "http://127.0.0.1:" + server.getPort());
            return server;
        } catch (IOException e) {
            throw new AssertionError(e);
        } finally {
            System.clearProperty("jumkey.seed");
        }
    }

    public static void stopServer(StubServer server) {
        System.clearProperty("jumkey.server");
        if (server != null) {
            server.stop();
        }
    }

    /** The running stand-in server's address, as jumkey.server has it. */
    public static String url() {
        return System.getProperty("jumkey.server");
    }

    public static void waitFor(Condition condition) {
        waitFor("the condition", condition);
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(getMainLooper()).idle();
                if (condition.holds()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    break;
                }
                Thread.sleep(20);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("Timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Idles the main looper for the time given. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Fails unless a crash on another thread, once the newest screen has reported it, reaches the platform's handler. */
    public static void assertCrashHandedOn() throws InterruptedException {
        List<Throwable> handed = new ArrayList<>();
        ReflectionHelpers.setStaticField(JumkeyApplication.class, "platformHandler",
                (Thread.UncaughtExceptionHandler) (thread, ex) -> handed.add(ex));
        RuntimeException crash = new IllegalStateException("crash");
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        thread.join();
        assertEquals(Collections.singletonList(crash), handed);
    }

    public static JumkeyPreference preference() {
        return new JumkeyPreference(RuntimeEnvironment.getApplication());
    }

    /** Stores a seeded customer as signed in, as sign-in does: the id, then, when given, email, first and last name. */
    public static void signIn(long id, String... emailFirstLast) {
        Customer customer = new Customer();
        customer.setId(id);
        if (emailFirstLast.length == 3) {
            customer.setEmail(emailFirstLast[0]);
            customer.setFirstName(emailFirstLast[1]);
            customer.setLastName(emailFirstLast[2]);
        }
        preference().storeCustomer(customer);
    }

    /** A request to the stand-in server (json, when given, as the body); the answer as text. */
    public static String call(String method, String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url() + path).openConnection();
            connection.setRequestMethod(method);
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String get(String path) {
        return call("GET", path, null);
    }

    /** A GET as JSON ("null" bodies give null). */
    public static JsonObject getJson(String path) {
        String body = get(path);
        return body.trim().equals("null") ? null : JsonParser.parseString(body).getAsJsonObject();
    }

    /** The texts of the visible text views in the view and below it, added to out. */
    public static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the child view with the id in each row now laid out. */
    public static List<String> rowTexts(RecyclerView recyclerView, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(recyclerView); i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                texts.add(text(holder.itemView, textId));
            }
        }
        return texts;
    }

    /** The number of items of the list's adapter (none while it has none). */
    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row of a list at a position. */
    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 5000);
    }

    /** The order history with its orders shown. */
    public static OrderHistoryActivity openHistory() {
        OrderHistoryActivity activity = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        waitFor(() -> list(activity, OrderFragment.class) != null && list(activity, OrderFragment.class).getChildCount() > 0);
        return activity;
    }

    /** The list of the fragment now in the container, laid out, or null while another one shows. */
    public static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        if (!type.isInstance(fragment) || fragment.getView() == null) {
            return null;
        }
        layout(fragment.getView());
        return fragment.getView().findViewById(R.id.recyclerview);
    }

    /** Opens the detail of an order from the history, as ORDER DETAILS does; its item list. */
    public static RecyclerView openDetail(OrderHistoryActivity activity, long orderNumber) {
        RecyclerView orders = list(activity, OrderFragment.class);
        for (int i = 0; i < orders.getAdapter().getItemCount(); i++) {
            if (text(row(orders, i), R.id.order_number).equals("Order Number : " + orderNumber)) {
                row(orders, i).findViewById(R.id.order_detail_btn).performClick();
            }
        }
        waitFor(() -> list(activity, OrderDetailFragment.class) != null);
        return list(activity, OrderDetailFragment.class);
    }
}
