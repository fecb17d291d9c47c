/*
 * Starts HomeActivity on a tall 360 by 1200 dp screen against a StubServer whose seed each test
 * may change. It checks the tabs, the rows of the Shop tab, taps on carousel and slider items, the
 * move to the Shortlist tab through a new intent, and the empty-page toast. start() launches the
 * server with an optional edit to the seed JSON before building the activity, so the activity's
 * first load sees the edited seed, and tearDown stops the server after each test. The shown rows
 * are reached by position: child 0 is the slider, child 1 the carousel and child 2 the grid.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static android.os.Looper.getMainLooper;
import static com.garrerex.jumkey.TestSupport.startServer;
import static com.garrerex.jumkey.TestSupport.stopServer;
import static com.garrerex.jumkey.TestSupport.texts;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the Shop tab (jobs 1 and 2) against the stand-in server: seeded layouts SLIDER
 * "Festive picks", CAROUSEL "Shop by collection" (collections 11, 12, 13), GRID "Best sellers",
 * and the hidden CAROUSEL "Old monsoon offers".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeActivityTest {

    /**
     * Set by start(); tearDown passes it to stopServer after each test.
     */
    private StubServer server;
    /**
     * Kept so that a test can deliver newIntent to the same running activity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    /**
     * seedChange is null for the unchanged seed; otherwise it edits the seed JsonObject in place,
     * because a Consumer returns nothing, before the activity is built.
     */
    private void start(Consumer<JsonObject> seedChange) {
        server = startServer(seedChange);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    /**
     * The view is looked up again on each call, so the polling lambdas read the current view
     * state.
     */
    private RecyclerView shopRows() {
        return activity.findViewById(R.id.shopRecyclerView);
    }

    @Test
    public void startShowsThreeTabsAndTheVisibleShopRows() throws Exception {
        start(null);
        TabLayout tabs = activity.findViewById(R.id.home_tablayout);
        // There are three tabs: tab 1 carries plain text, while tab 2 has a custom view whose
        // texts are gathered with texts().
        assertEquals(3, tabs.getTabCount());
        assertEquals("Top charts", tabs.getTabAt(1).getText().toString());
        assertTrue(texts(tabs.getTabAt(2).getCustomView(), new ArrayList<String>()).contains("Shortlist"));
        // The wait ends only when an adapter is set and exactly three rows are children, since
        // four layouts are seeded and the hidden one must not be drawn.
        waitFor(() -> shopRows().getAdapter() != null && shopRows().getChildCount() == 3);
        List<String> texts = texts(shopRows(), new ArrayList<String>());
        assertTrue(texts.contains("Shop by collection"));
        assertTrue(texts.contains("Best sellers"));
        assertFalse(texts.contains("Old monsoon offers"));
    }

    @Test
    public void carouselItemTapOpensItsCollectionAndTheWebSlideItsPage() throws Exception {
        start(null);
        waitFor(() -> shopRows().getChildCount() == 3);
        RecyclerView carousel = shopRows().getChildAt(1).findViewById(R.id.carouselRecyclerView);
        // Child 1 of the carousel is the second of collections 11, 12 and 13, so the extra is
        // "12", passed as a String.
        carousel.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("COLLECTION"));

        ViewPager slider = shopRows().getChildAt(0).findViewById(R.id.bannersViewpager);
        // Jumping to page 2 without a smooth scroll and then idling the main looper lets the pager
        // lay that page out before it is clicked.
        slider.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        // ViewPager children are not kept in page order, so the loop clicks the child whose left
        // edge equals the pager's scroll offset, which is the page on screen.
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (slider.getChildAt(i).getLeft() == slider.getScrollX()) slider.getChildAt(i).performClick();
        }
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.storefront.example/pages/festive-guide", started.getStringExtra("INFO"));
        assertEquals("Festive style guide", started.getStringExtra("CONTENT"));
    }

    @Test
    public void aCarouselTapBeforeTheChangedCarouselIsLaidOutAgainDoesNothing() throws Exception {
        start(null);
        waitFor(() -> shopRows().getChildCount() == 3);
        RecyclerView carousel = shopRows().getChildAt(1).findViewById(R.id.carouselRecyclerView);
        // After notifyDataSetChanged, RecyclerView reports no adapter position for its holders
        // until the next layout pass, and this click is made before one runs, so nothing may
        // start.
        carousel.getAdapter().notifyDataSetChanged();
        carousel.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCarouselItemOfAnUnknownTypeGoesNowhere() throws Exception {
        // Changes the second item of layout 1, the one tapped below, to the content type "VIDEO",
        // for which the tap must start no screen.
        start(seed -> content(seed, 1, 1).addProperty("contentType", "VIDEO"));
        waitFor(() -> shopRows().getChildCount() == 3);
        RecyclerView carousel = shopRows().getChildAt(1).findViewById(R.id.carouselRecyclerView);
        carousel.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCarouselRowReboundFromAProductToACollectionHidesThePrices() throws Exception {
        // Makes the first carousel item product 104, so its row shows prices that the rebind below
        // must hide.
        start(seed -> {
            content(seed, 1, 0).addProperty("contentType", "PRODUCT");
            content(seed, 1, 0).addProperty("contentID", "104");
        });
        waitFor(() -> shopRows().getChildCount() == 3);
        RecyclerView carousel = shopRows().getChildAt(1).findViewById(R.id.carouselRecyclerView);
        RecyclerView.ViewHolder holder = carousel.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.sellingPriceTextView).getVisibility());

        // The product's row recycled for collection 12.
        carousel.getAdapter().bindViewHolder(holder, 1);
        // After the product's holder is rebound to item 1, collection 12, both price views are
        // GONE, so binding a collection must reset what binding a product made VISIBLE.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.sellingPriceTextView).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.comparePriceTextView).getVisibility());
    }

    /** The seed's item of a landing-page layout, both counted from 0. */
    private static JsonObject content(JsonObject seed, int layout, int item) {
        // Indexes the raw seed, where hidden layouts count as well, and throws
        // IndexOutOfBoundsException for a missing layout or item.
        JsonObject row = seed.getAsJsonArray("layouts").get(layout).getAsJsonObject();
        return row.getAsJsonArray("layoutContents").get(item).getAsJsonObject();
    }

    @Test
    public void aScreenAskingForTheShortlistBringsHomeToItsTab() throws Exception {
        start(null);
        ViewPager pager = activity.findViewById(R.id.home_viewpager);
        assertEquals(0, pager.getCurrentItem());
        // The extra key "NAVIAGATE" is spelled exactly as the activity reads it; the same
        // controller delivers the intent, and the pager moves from tab 0 to tab 2.
        controller.newIntent(new Intent(activity, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).putExtra("NAVIAGATE", "shortlist"));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void emptyLandingPageGivesItsToast() throws Exception {
        // Replacing "layouts" with an empty array gives an empty landing page: the toast appears
        // and the row list never gets an adapter.
        start(seed -> seed.add("layouts", new JsonArray()));
        waitFor(() -> "No content found to display".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shopRows().getAdapter());
    }
}
