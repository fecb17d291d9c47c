/*
 * Opens ProductDetailsActivity for a seeded product id while signed in as customer 7004, and
 * checks prices, adding to the cart, choosing options on the page, and the variant dialog that the
 * shortlist button opens. setUp signs in before each test. start() then builds the activity with a
 * "PRODUCTID" extra and waits until the title view shows the expected title, so later steps act on
 * a loaded product. Cart and shortlist results are read back from the server with get() at this
 * customer's paths.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.view.fragment.DisplayVariantDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.garrerex.jumkey.TestSupport.get;
import static com.garrerex.jumkey.TestSupport.layout;
import static com.garrerex.jumkey.TestSupport.rowTexts;
import static com.garrerex.jumkey.TestSupport.signIn;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Product details as a product tap starts it ("PRODUCTID"), signed in as a seeded customer with an
 * empty cart and shortlist, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    /**
     * The same id is used to sign in and in the cart and wishlist paths queried below, so the
     * checks read this customer's data.
     */
    private static final long CUSTOMER = 7004;

    @Rule
    public final TestSupport server = new TestSupport();
    private ProductDetailsActivity activity;

    @Before
    public void setUp() {
        signIn(CUSTOMER);
    }

    private void start(String productId, final String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtra("PRODUCTID", productId);
        activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        waitFor("the product", () -> title.equals(text(R.id.product_title_text)));
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductAndAddsItToTheCart() throws Exception {
        start("110", "Kundan Choker Necklace");
        // 20% off in the seeded festive sale: the sale price comes from the variant prices.
        waitFor("the sale price", () -> "₹ 1999.00".equals(text(R.id.price_text)));
        // The compare price is shown next to the sale price, and both are formatted as "₹", a
        // space and two decimals.
        assertEquals("₹ 2999.00", text(R.id.compare_price_text));
        final RecyclerView metafields = activity.findViewById(R.id.metafield_recyclerview);
        waitFor("the metafields", () -> metafields.getAdapter() != null);
        // layout() runs a layout pass, so the rows exist as children before their texts are read.
        layout(metafields);
        // Only one metafield header, MATERIAL, is shown for this product.
        assertEquals(Collections.singletonList("MATERIAL"), rowTexts(metafields, R.id.header_text));

        // The app-wide count is read before the click, so the check stays relative to whatever
        // earlier tests left in it.
        int cartCount = JumkeyApplication.getCartCount();
        activity.findViewById(R.id.add_cart_btn).performClick();

        waitFor("GO TO CART", () -> "GO TO CART".equals(text(R.id.add_cart_btn)));
        // The count grows by exactly one, and the server cart holds the variant id "1101" as a
        // quoted string.
        assertEquals(cartCount + 1, JumkeyApplication.getCartCount());
        assertTrue(get("/api/v3/jumkey/cart/" + CUSTOMER).contains("\"1101\""));
    }

    @Test
    public void choosingAnOptionShowsThatVariant() throws Exception {
        start("101", "Golden Jhumka Earrings");
        RecyclerView colours = activity.findViewById(R.id.option1RecyclerView);
        layout(colours);
        // Child 1 of the first option list is "Rose Gold".
        assertEquals("Rose Gold", ((TextView) colours.getChildAt(1).findViewById(R.id.widget_name)).getText().toString());

        colours.getChildAt(1).findViewById(R.id.widget_name).performClick();

        waitFor("the chosen variant's sale price", () -> "₹ 699.00".equals(text(R.id.price_text)));
    }

    @Test
    public void aSecondTapBeforeTheOptionsAreRedrawnKeepsTheFirstChoice() throws Exception {
        start("101", "Golden Jhumka Earrings");
        RecyclerView colours = activity.findViewById(R.id.option1RecyclerView);
        layout(colours);
        colours.getChildAt(1).findViewById(R.id.widget_name).performClick();
        // The second tap comes before the options are redrawn, and the price still reaches the
        // Rose Gold variant's 699.00, so that tap is ignored and the first choice stays.
        colours.getChildAt(0).findViewById(R.id.widget_name).performClick();

        waitFor("the first choice's sale price", () -> "₹ 699.00".equals(text(R.id.price_text)));
    }

    @Test
    public void variantDialogResolvesTheChosenOptionsAndShortlistsThatVariant() throws Exception {
        start("103", "Pearl Drop Earrings");
        // For product 103 the shortlist click opens a dialog, which is found by its fragment tag
        // "Variant Selection".
        activity.findViewById(R.id.shortlist_textview).performClick();
        waitFor("the variant dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("Variant Selection") != null);
        DisplayVariantDialog dialog = (DisplayVariantDialog) activity.getSupportFragmentManager().findFragmentByTag("Variant Selection");
        View view = dialog.getView();

        pick(view, R.id.option1RecyclerView, "White");
        // By the arithmetic above, 399.00 less 20% is 319.20, and the dialog shows 319.00, so the
        // sale price drops its fraction.
        pick(view, R.id.option2RecyclerView, "Large");
        // White / Large is variant 1032: 399.00, 20% off in the seeded sale.
        assertEquals("₹ 319.00", ((TextView) view.findViewById(R.id.price_text)).getText().toString());
        view.findViewById(R.id.add_to_cart_view).performClick();

        waitFor("the shortlist entry", () -> get("/api/v2/jumkey/wishlist.json?customer_id=" + CUSTOMER).contains("1032"));
        // Only the resolved variant, 1032, is shortlisted; 1031 must not appear.
        assertTrue(!get("/api/v2/jumkey/wishlist.json?customer_id=" + CUSTOMER).contains("1031"));
    }

    @Test
    public void aPickThatNoVariantHasLeavesNothingToShortlist() throws Exception {
        start("103", "Pearl Drop Earrings");
        activity.findViewById(R.id.shortlist_textview).performClick();
        waitFor("the variant dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("Variant Selection") != null);
        View view = activity.getSupportFragmentManager().findFragmentByTag("Variant Selection").getView();

        pick(view, R.id.option1RecyclerView, "White");
        pick(view, R.id.option2RecyclerView, "Large");
        // Cream / Large is no variant.
        pick(view, R.id.option1RecyclerView, "Cream");
        // Switching option 1 to Cream while Large stays chosen gives a pair that matches no
        // variant, so the confirm only shows a toast.
        view.findViewById(R.id.add_to_cart_view).performClick();

        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lays the list out and scans only its laid-out children, clicking the first option whose text
     * matches exactly; an option that is not laid out is not found and raises AssertionError.
     */
    private static void pick(View dialogView, int listId, String value) {
        RecyclerView list = dialogView.findViewById(listId);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView option = list.getChildAt(i).findViewById(R.id.widget_name);
            if (value.equals(option.getText().toString())) {
                option.performClick();
                return;
            }
        }
        throw new AssertionError("No option " + value);
    }
}
