/*
 * Drives HomeActivity's Shortlist tab (index 2) and Top charts tab (index 1). After each action it
 * checks the list rows, the shortlist badge, the cart count and the server's wishlist and cart.
 * openTab signs in when asked, builds HomeActivity, selects the tab and waits for the fragment's
 * view. It keeps the controller in home and the current instance in activity, which shown and
 * fragment then search. Server state is read back with TestSupport.get after each change. The cart
 * count is static and outlives the activity, so it is reset after each test.
 */
package com.garrerex.jumkey.view.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.view.HomeActivity;
import com.garrerex.jumkey.view.LoginActivity;
import com.garrerex.jumkey.view.ProductDetailsActivity;
import com.garrerex.jumkey.view.SignUpActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static com.garrerex.jumkey.TestSupport.get;
import static com.garrerex.jumkey.TestSupport.idleFor;
import static com.garrerex.jumkey.TestSupport.signIn;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Shortlist tab and the hearts (job 4) against the stand-in server. Seeded customer 7001's
 * wishlist: 1112 (product 111, newest) and 1021 (product 102); cart 1011 + 1031. 7004 has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JumkeyApplication.class)
public class ShortListFragmentTest {

    @Rule
    public final TestSupport server = new TestSupport();
    /**
     * Kept so a test can pause, stop and restart the same HomeActivity around a sign-in done on
     * another screen.
     */
    private ActivityController<HomeActivity> home;
    /**
     * The instance whose fragment manager fragment() searches; it is replaced when the controller
     * produces a new instance.
     */
    private HomeActivity activity;

    @After
    public void tearDown() {
        // The app-wide cart count is static: leave it as a fresh start has it.
        JumkeyApplication.setCartCount(0);
    }

    @Test
    public void signedOutShowsTheSignInPanel() throws Exception {
        View view = openTab(null, 2);
        assertEquals(View.VISIBLE, view.findViewById(R.id.shortlist_access).getVisibility());
        view.findViewById(R.id.signin_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.signup_button).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Checks the preference left after using the panel's buttons; the sign-up test shows that
        // a later successful sign-up resets it to 0.
        assertEquals(1, new JumkeyPreference(activity).getInt("BUYNOW"));

        // A pull on the panel has nothing to reload: the spinner stops.
        SwipeRefreshLayout swipe = view.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void signingInFromTheTabShowsTheCustomersShortlist() throws Exception {
        openTab(null, 2).findViewById(R.id.signin_button).performClick();
        // Pauses and stops home as launching the login screen would, so the later restart runs its
        // return-to-front callbacks.
        home.pause().stop();
        // The login screen is built from the Intent that home recorded, so it starts exactly as
        // the panel's button requested.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.email_edittext)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.password_edittext)).setText("secret123");
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        home.restart().start().resume();

        // Waits until the controller holds a different instance, meaning home was recreated. The
        // field is then updated so shown() searches the new instance's fragments.
        waitFor(() -> home.get() != activity);
        activity = home.get();
        final RecyclerView rows = shown(ShortListFragment.class).findViewById(R.id.shortlist_recycler);
        // Two rows are the signed-in customer's seeded wishlist entries.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("2", HomeActivity.shortlistBadge.getText().toString());
    }

    @Test
    public void signedInShowsTheCountAndTheRows() throws Exception {
        final RecyclerView rows = openTab(7001L, 2).findViewById(R.id.shortlist_recycler);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        // Two entries make one partial page, page 0, the last: laid out, the list asks for no
        // further page; the rows and the badge stay.
        idleFor(300);
        // Each page fetch is logged under the "Shortlist" tag; only page 0 may have been
        // requested.
        assertTrue(logged("Started to fetch shortlist with page 0"));
        assertFalse(logged("Started to fetch shortlist with page 1"));
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("2", HomeActivity.shortlistBadge.getText().toString());
        assertEquals(View.VISIBLE, HomeActivity.shortlistBadge.getVisibility());

        // Position 0 holds the newest entry, variant 1112 of product 111, so the details screen
        // must get PRODUCTID 111.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.collectionImageView).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("111", started.getStringExtra("PRODUCTID"));
    }

    @Test
    public void removeDropsTheRowAndTheBadge() throws Exception {
        final RecyclerView rows = openTab(7001L, 2).findViewById(R.id.shortlist_recycler);
        waitFor(() -> rows.getChildCount() == 2);
        // The heart on a shortlist row removes that entry; row 0 is variant 1112.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shortlist_anim).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("1", HomeActivity.shortlistBadge.getText().toString());
        // The server's count falls from the seeded 2 to 1 as well.
        assertTrue(get("/api/v2/jumkey/wishlist/count.json?customer_id=7001").contains("\"count\":1"));
    }

    @Test
    public void moveToCartRaisesTheCartCountAndDropsTheRow() throws Exception {
        final RecyclerView rows = openTab(7001L, 2).findViewById(R.id.shortlist_recycler);
        waitFor(() -> rows.getChildCount() == 2);
        // Moves row 0, variant 1112, into the cart.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_cart_btn).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The cart already held two lines, 1011 and 1031, so the count becomes 2 + 1 = 3.
        assertEquals(3, JumkeyApplication.getCartCount());
        assertTrue(get("/api/v3/jumkey/cart/7001").contains("1112"));
        // Variant 1021 stays on the wishlist while 1112 has left it.
        assertTrue(get("/api/v2/jumkey/wishlist.json?customer_id=7001&page=0").contains("\"variant_id\":\"1021\""));
        assertFalse(get("/api/v2/jumkey/wishlist.json?customer_id=7001&page=0").contains("\"variant_id\":\"1112\""));
    }

    @Test
    public void tapsBeforeTheChangedListIsLaidOutAgainDoNothing() throws Exception {
        final RecyclerView rows = openTab(7001L, 2).findViewById(R.id.shortlist_recycler);
        waitFor(() -> rows.getChildCount() == 2);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // As after a removal: the rows have no position until the next layout.
        rows.getAdapter().notifyDataSetChanged();
        // All three taps land on a row with no adapter position and must each be ignored.
        row.findViewById(R.id.shortlist_anim).performClick();
        row.findViewById(R.id.add_cart_btn).performClick();
        row.findViewById(R.id.collectionImageView).performClick();
        // Idles 300 ms so any asynchronous work a tap might have started would have run before
        // checking that nothing changed.
        idleFor(300);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(get("/api/v2/jumkey/wishlist/count.json?customer_id=7001").contains("\"count\":2"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void heartOnTopChartsAddsThenRemovesTheEntry() throws Exception {
        // Customer 7004 has an empty wishlist, so additions start from a count of 0.
        final RecyclerView products = openTab(7004L, 1).findViewById(R.id.recyclerview);
        waitFor(() -> products.getAdapter() != null && products.getChildCount() >= 2);
        // Product 101 has two variants: its heart opens the variant dialog first.
        heart(products, 0).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Variant Selection") != null);
        ((DisplayVariantDialog) activity.getSupportFragmentManager().findFragmentByTag("Variant Selection")).dismiss();

        // Row 1's heart adds variant 1021 of product 102 with no dialog. The server entry, the
        // filled heart drawable and a badge of 1 follow.
        heart(products, 1).performClick();
        waitFor(() -> get("/api/v2/jumkey/wishlist.json?customer_id=7004&page=0").contains("\"variant_id\":\"1021\""));
        waitFor(() -> drawn(heart(products, 1)) == R.drawable.wishlist_color);
        assertEquals("1", HomeActivity.shortlistBadge.getText().toString());

        // A second tap on the same heart removes the entry: the server count returns to 0, the
        // outline heart returns and the badge is hidden.
        heart(products, 1).performClick();
        waitFor(() -> get("/api/v2/jumkey/wishlist/count.json?customer_id=7004").contains("\"count\":0"));
        waitFor(() -> drawn(heart(products, 1)) == R.drawable.wishlist_icon);
        assertEquals(View.GONE, HomeActivity.shortlistBadge.getVisibility());
    }

    /** Starts HomeActivity (signed in when customerId is set) and opens the tab; its fragment's view. */
    private View openTab(Long customerId, int tab) throws Exception {
        if (customerId != null) {
            signIn(customerId);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = home.get();
        ((TabLayout) activity.findViewById(R.id.home_tablayout)).getTabAt(tab).select();
        // Only index 2 maps to ShortListFragment; any other index waits for TopChartsFragment, so
        // callers pass 1 or 2.
        return shown(tab == 2 ? ShortListFragment.class : TopChartsFragment.class);
    }

    /** The view of the tab's fragment, once it has one. */
    private View shown(Class<?> type) {
        // Fragments are attached and their views created asynchronously after a tab is selected,
        // so both must exist before the view is returned.
        waitFor(() -> fragment(type) != null && fragment(type).getView() != null);
        return fragment(type).getView();
    }

    /**
     * Returns the first fragment of the given type that the activity's manager holds, or null
     * while none is attached.
     */
    private Fragment fragment(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        return null;
    }

    /**
     * On both tabs the heart is the row's shortlist_anim view. The row at that position must be
     * laid out, or findViewHolderForAdapterPosition returns null.
     */
    private static ImageView heart(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.shortlist_anim);
    }

    /**
     * Gives the resource id that the current drawable was inflated from, so tests can tell
     * wishlist_color from wishlist_icon.
     */
    private static int drawn(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * True only when a log entry under the "Shortlist" tag has exactly this message text.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Shortlist")) {
            if (message.equals(item.msg)) return true;
        }
        return false;
    }
}
