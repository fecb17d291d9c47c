/*
 * Tests the deals screens under Robolectric against the TestSupport server. The screens covered
 * are the running and upcoming sale banners on HomeActivity, the product list of one sale, its
 * sort and filter screens, and adding a sale product to the cart. sale reads a SaleItem from the
 * sale endpoint, and products opens DealsProductListActivity with it as the "SALEITEM" extra. list
 * and prices then read the selling price shown in each row. Countdown timers are tested by
 * advancing the main looper's clock and comparing the timer text before and after. Results from
 * the filter screen are handed back to the list with receiveResult, and cart effects are checked
 * on the server's cart endpoints.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.data.model.SaleItem;
import com.garrerex.jumkey.data.model.internal.DealsWrapper;
import com.garrerex.jumkey.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.garrerex.jumkey.TestSupport.assertCrashHandedOn;
import static android.os.Looper.getMainLooper;
import static com.garrerex.jumkey.TestSupport.get;
import static com.garrerex.jumkey.TestSupport.idleFor;
import static com.garrerex.jumkey.TestSupport.layout;
import static com.garrerex.jumkey.TestSupport.row;
import static com.garrerex.jumkey.TestSupport.rowTexts;
import static com.garrerex.jumkey.TestSupport.signIn;
import static com.garrerex.jumkey.TestSupport.startServer;
import static com.garrerex.jumkey.TestSupport.stopServer;
import static com.garrerex.jumkey.TestSupport.text;
import static com.garrerex.jumkey.TestSupport.texts;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deals (job 18) against the stand-in server: running sale 501 "Festive Flash Sale" (20% off
 * 103, 102, 106, 101, 111, 110 by sale price) and upcoming sale 502 "Bridal Week".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JumkeyApplication.class, qualifiers = "w360dp-h2000dp")
public class DealsTest {

    /**
     * The six running-sale products in ascending sale price.
     */
    private static final List<String> LOW_TO_HIGH = Arrays.asList("\u20B9 279.00", "\u20B9 399.00",
            "\u20B9 519.00", "\u20B9 639.00", "\u20B9 1039.00", "\u20B9 1999.00");

    /**
     * JUnit runs every test inside this rule.
     */
    @Rule
    public final TestSupport server = new TestSupport();

    private SaleItem sale(String status) throws Exception {
        // status is "running" or "upcoming". The first item of the response's content is taken as
        // the sale.
        String body = get("/api/v2/jumkey/sale?status=" + status);
        return new Gson().fromJson(body, DealsWrapper.class).getContent().get(0);
    }

    private DealsProductListActivity products(String status) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealsProductListActivity.class);
        intent.putExtra("SALEITEM", sale(status));
        return Robolectric.buildActivity(DealsProductListActivity.class, intent).setup().get();
    }

    private static RecyclerView list(DealsProductListActivity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    private static List<String> prices(RecyclerView list) {
        // The selling-price text of each row, top to bottom.
        return rowTexts(list, R.id.selling_price);
    }

    @Test
    public void tabsShowTheRunningThenTheUpcomingSaleAndABannerOpensItsProducts() throws Exception {
        // DEEPLINKFLAG "1" is set, and the test then reads the deals container of HomeActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("DEEPLINKFLAG", "1");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        final View deals = activity.findViewById(R.id.deals_container);
        // texts gathers every text under the container into the list passed in. The wait ends once
        // the running sale's title appears.
        waitFor("the running sale", () -> texts(deals, new ArrayList<String>()).contains("FESTIVE FLASH SALE"));
        assertTrue(texts(deals, new ArrayList<String>()).contains("SALE ENDS IN"));

        // The upcoming tab replaces the running sale: its title goes and "SALE STARTS IN" shows
        // instead of "SALE  ENDS IN".
        activity.findViewById(R.id.upcoming_deal_btn).performClick();
        waitFor("the upcoming sale", () -> texts(deals, new ArrayList<String>()).contains("BRIDAL WEEK"));
        List<String> texts = texts(deals, new ArrayList<String>());
        assertTrue(texts.contains("SALE STARTS IN"));
        assertFalse(texts.contains("FESTIVE FLASH SALE"));

        // Tapping the banner opens the product list for the sale on show, here upcoming sale 502.
        deals.findViewById(R.id.root_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealsProductListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("502", ((SaleItem) started.getParcelableExtra("SALEITEM")).getSaleId());
    }

    private static Intent deals() {
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("DEEPLINKFLAG", "1");
    }

    @Test
    public void dealsArrivingWhileHomeIsStoppedShowOnReturnAndAfterTheDealsCloseAreDropped() throws Exception {
        // Started and at once covered, as when the user leaves while the deals load.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, deals()).create().start().stop();
        // The banners are attached while home is stopped.
        waitFor("the banners", () -> home.get().getSupportFragmentManager().findFragmentById(R.id.deals_container) != null);
        // They must still show once home comes back to the foreground.
        home.restart().start().resume().visible();
        final View deals = home.get().findViewById(R.id.deals_container);
        waitFor("the running sale", () -> texts(deals, new ArrayList<String>()).contains("FESTIVE FLASH SALE"));

        home.get().findViewById(R.id.upcoming_deal_btn).performClick();
        // the answer is in, not yet handled, when back closes the deals
        Thread.sleep(500);
        // Back closes the deals while the upcoming-sale answer is still waiting to be handled.
        home.get().onBackPressed();
        idleFor(1000);
        // Once the late answer has run, the home fragment container is still GONE.
        assertEquals(View.GONE, home.get().findViewById(R.id.home_fragment_container).getVisibility());
    }

    @Test
    public void aRecreatedSaleScreenShowsOneListOfItsProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealsProductListActivity.class);
        intent.putExtra("SALEITEM", sale("running"));
        ActivityController<DealsProductListActivity> controller = Robolectric.buildActivity(DealsProductListActivity.class, intent).setup();
        // All six products are present before the screen is recreated.
        waitFor("the sale's products", () -> prices(list(controller.get())).size() == 6);

        // Recreating the screen must load the products again into a single fragment, not add a
        // second one.
        DealsProductListActivity activity = controller.recreate().get();
        waitFor("the sale's products again", () -> prices(list(activity)).size() == 6);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void bannerCountdownsGoOnAcrossARebindAndStopWhenTheDealsClose() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, deals()).setup().get();
        final View deals = activity.findViewById(R.id.deals_container);
        waitFor("the running sale", () -> texts(deals, new ArrayList<String>()).contains("FESTIVE FLASH SALE"));
        RecyclerView banners = deals.findViewById(R.id.recyclerview);
        // The first idle lets the countdown draw once. A minute on the looper clock must change
        // its text.
        shadowOf(getMainLooper()).idle();
        String loaded = text(row(banners, 0), R.id.timmer_text);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        String minuteOn = text(row(banners, 0), R.id.timmer_text);
        assertNotEquals(loaded, minuteOn);

        // Rebinding the banner rows must keep the running countdown, so the text equals the one
        // from a minute on.
        banners.getAdapter().notifyDataSetChanged();
        layout(banners);
        shadowOf(getMainLooper()).idle();
        assertEquals(minuteOn, text(row(banners, 0), R.id.timmer_text));

        // A reference to the timer view is kept because back closes the deals. Its text must then
        // stay frozen for five seconds.
        TextView timer = row(banners, 0).findViewById(R.id.timmer_text);
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        String left = timer.getText().toString();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left, timer.getText().toString());
    }

    @Test
    public void theSaleTimerStopsWithTheSaleScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealsProductListActivity.class);
        intent.putExtra("SALEITEM", sale("running"));
        ActivityController<DealsProductListActivity> screen = Robolectric.buildActivity(DealsProductListActivity.class, intent).setup();
        // The sale screen's own timer must stop updating once the screen is destroyed.
        TextView timer = screen.get().findViewById(R.id.timer_text);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.pause().stop().destroy();
        String shown = timer.getText().toString();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, timer.getText().toString());
    }

    @Test
    public void saleProductsShowTheSalePricesLowToHigh() throws Exception {
        final RecyclerView list = list(products("running"));
        waitFor("the sale's products", () -> prices(list).size() == 6);
        assertEquals(LOW_TO_HIGH, prices(list));
        // The cheapest product shows a compare price of 449.00 against its sale price of 279.00.
        assertEquals("\u20B9 449.00", rowTexts(list, R.id.compare_price).get(0));
        assertCrashHandedOn();
    }

    @Test
    public void priceHighToLowReversesTheOrder() throws Exception {
        DealsProductListActivity activity = products("running");
        final RecyclerView list = list(activity);
        waitFor("the sale's products", () -> prices(list).size() == 6);

        // Sort opens a list dialog, and its item 1 is price high to low.
        activity.findViewById(R.id.sort_by_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);

        List<String> highToLow = new ArrayList<>(LOW_TO_HIGH);
        Collections.reverse(highToLow);
        waitFor("the reversed order", () -> highToLow.equals(prices(list)));
    }

    private static void tick(RecyclerView values, String name) {
        // Finds the row whose checkbox text equals name and taps its checkbox. Callers wait for
        // the name to appear first.
        row(values, rowTexts(values, R.id.filter_value_checkbox).indexOf(name)).findViewById(R.id.filter_value_checkbox).performClick();
    }

    @Test
    public void filteringByABrandAndAPriceNarrowsTheProductsToBoth() throws Exception {
        DealsProductListActivity activity = products("running");
        final RecyclerView list = list(activity);
        waitFor("the sale's products", () -> prices(list).size() == 6);

        activity.findViewById(R.id.filter_view).performClick();
        // The filter screen is started for a result and built from that same intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        DealsFilterActivity filter = Robolectric.buildActivity(DealsFilterActivity.class, request.intent).setup().get();
        final RecyclerView values = filter.findViewById(R.id.filter_value_recyclerview);
        waitFor("the brands", () -> rowTexts(values, R.id.filter_value_checkbox).contains("Jumkey Studio"));
        tick(values, "Jumkey Studio");
        final RecyclerView names = filter.findViewById(R.id.filter_name_recyclerview);
        waitFor("the facets", () -> rowTexts(names, R.id.filter_name).contains("Price"));
        // Switching the facet to Price shows the price ranges in the same value list.
        row(names, rowTexts(names, R.id.filter_name).indexOf("Price")).performClick();
        waitFor("the price ranges", () -> rowTexts(values, R.id.filter_value_checkbox).contains("Rs. 1001 - Rs. 3000"));
        tick(values, "Rs. 1001 - Rs. 3000");
        filter.findViewById(R.id.apply_button).performClick();
        // Apply finishes the filter screen.
        assertTrue(filter.isFinishing());
        assertCrashHandedOn();

        // The filter screen's result code and intent are handed back as its result.
        shadowOf(activity).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only one product is both Jumkey Studio and priced 1001–3000: the 1039.00 one.
        waitFor("the filtered products", () -> prices(list).equals(Collections.singletonList("\u20B9 1039.00")));
        assertEquals("Jumkey Studio", rowTexts(list, R.id.product_type_text).get(0));
    }

    private static View facet(RecyclerView names, String name) {
        return row(names, rowTexts(names, R.id.filter_name).indexOf(name));
    }

    @Test
    public void afterAReloadAFacetsBadgeCountsEachTickOnce() throws Exception {
        DealsProductListActivity activity = products("running");
        final RecyclerView list = list(activity);
        waitFor("the sale's products", () -> prices(list).size() == 6);
        activity.findViewById(R.id.filter_view).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        DealsFilterActivity filter = Robolectric.buildActivity(DealsFilterActivity.class, request).setup().get();
        final RecyclerView values = filter.findViewById(R.id.filter_value_recyclerview);
        final RecyclerView names = filter.findViewById(R.id.filter_name_recyclerview);
        waitFor("the brands", () -> rowTexts(values, R.id.filter_value_checkbox).contains("Jumkey Studio"));
        tick(values, "Jumkey Studio");
        waitFor("the facets", () -> rowTexts(names, R.id.filter_name).contains("Price"));
        // The brand is ticked, then a price range under the Price facet.
        facet(names, "Price").performClick();
        waitFor("the price ranges", () -> rowTexts(values, R.id.filter_value_checkbox).contains("Rs. 1001 - Rs. 3000"));
        tick(values, "Rs. 1001 - Rs. 3000");

        // Leaving the price facet reloads the facets with both ticks.
        waitFor("the facets", () -> rowTexts(names, R.id.filter_name).contains("Brand"));
        facet(names, "Brand").performClick();
        // The reload shows a loading dialog. Once it closes, the Brand badge must read 1 for its
        // single tick, not count it again.
        waitFor("the reload", () -> !ShadowDialog.getLatestDialog().isShowing()
                && rowTexts(names, R.id.filter_name).contains("Brand"));
        assertEquals("1", text(facet(names, "Brand"), R.id.filter_name_count));
    }

    @Test
    public void anEmptyOrMissingFacetListClosesTheFilterScreen() throws Exception {
        // A stored selection is present. FILTERS set to "[]" and to "null" must each close the
        // screen with a toast.
        TestSupport.preference().addStringPreference("SELECTEDFILTER", "[\"Jumkey Studio\"]");
        for (String filters : new String[]{"[]", "null"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealsFilterActivity.class);
            intent.putExtra("FILTERS", filters).putExtra("SALEITEM", sale("running"));
            DealsFilterActivity filter = Robolectric.buildActivity(DealsFilterActivity.class, intent).setup().get();
            assertTrue(filter.isFinishing());
            assertEquals("No filters available", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void addToCartPutsTheVariantInTheServersCart() throws Exception {
        signIn(7001);
        final RecyclerView list = list(products("running"));
        waitFor("the sale's products", () -> prices(list).size() == 6);

        // The row at position 1 is added. Its variant id 1021 must reach the server's cart and the
        // row's label must change to GO TO CART.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_tocart_btn).performClick();
        waitFor("the cart", () -> "Added to cart successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(get("/api/v3/jumkey/cart/7001?page=0").contains("\"id\":\"1021\""));
        assertEquals("GO TO CART", rowTexts(list, R.id.add_to_cart_text).get(1));
    }

    @Test
    public void tapsBeforeTheChangedListIsLaidOutAgainDoNothing() throws Exception {
        signIn(7001);
        DealsProductListActivity activity = products("running");
        final RecyclerView list = list(activity);
        waitFor("the sale's products", () -> prices(list).size() == 6);
        View row = row(list, 1);
        // As after a page or a cart change: the rows have no position until the next layout.
        list.getAdapter().notifyDataSetChanged();
        // None of these taps may act: nothing is added to the cart and no activity starts.
        row.findViewById(R.id.add_tocart_btn).performClick();
        row.findViewById(R.id.wishlist_icon).performClick();
        row.findViewById(R.id.root_view).performClick();
        TestSupport.idleFor(300);
        assertFalse(get("/api/v3/jumkey/cart/7001?page=0").contains("\"id\":\"1021\""));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRowReboundToAProductWithoutAComparePriceShowsNoDiscount() throws Exception {
        // The server starts from a changed seed in which product 110's first variant has no
        // compare_at_price. The finally block stops that server even when an assertion fails.
        StubServer changed = startServer(seed -> {
            for (JsonElement product : seed.getAsJsonArray("products")) {
                if (product.getAsJsonObject().get("id").getAsInt() == 110) {
                    product.getAsJsonObject().getAsJsonArray("variants").get(0).getAsJsonObject().remove("compare_at_price");
                }
            }
        });
        try {
            final RecyclerView list = list(products("running"));
            waitFor("the sale's products", () -> prices(list).size() == 6);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            // Row 0 has a compare price, so its discount is shown.
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.discount_price).getVisibility());

            // The first row recycled for product 110, the last one.
            list.getAdapter().bindViewHolder(holder, 5);
            // Rebinding that row to a product without a compare price must hide the discount, not
            // keep the old one.
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.discount_price).getVisibility());
        } finally {
            stopServer(changed);
        }
    }

    @Test
    public void aRowReboundFromAProductInTheCartToOneWithVariantsOffersToAddIt() throws Exception {
        signIn(7001);
        DealsProductListActivity activity = products("running");
        final RecyclerView list = list(activity);
        waitFor("the sale's products", () -> prices(list).size() == 6);
        // Product 102 is added first, so its row shows GO TO CART.
        row(list, 1).findViewById(R.id.add_tocart_btn).performClick();
        waitFor("GO TO CART", () -> "GO TO CART".equals(text(row(list, 1), R.id.add_to_cart_text)));

        // The row of product 102, now in the cart, recycled for product 103 (three variants).
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        // Rebinding to product 103 must reset the label. Tapping it then opens the variant dialog,
        // since 103 has several variants.
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals("ADD TO CART", text(holder.itemView, R.id.add_to_cart_text));
        holder.itemView.findViewById(R.id.add_tocart_btn).performClick();
        waitFor("the variant dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("Variant Selection") != null);
    }

    @Test
    public void anUpcomingSalesProductCannotBeAddedToTheCart() throws Exception {
        // The upcoming sale lists three products for customer 7004.
        signIn(7004);
        final RecyclerView list = list(products("upcoming"));
        waitFor("the sale's products", () -> prices(list).size() == 3);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_tocart_btn).performClick();
        waitFor("the refusal", () -> "You cannot add this item to cart at this time".equals(ShadowToast.getTextOfLatestToast()));
        // The cart count is reduced to its digits and must still be 0 after the refused add.
        assertEquals("0", get("/api/v3/jumkey/cart/7004/count").replaceAll("[^0-9]", ""));
    }
}
