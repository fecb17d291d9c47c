/*
 * Tests AllProductsActivity in its two modes, each chosen by the key of an extra whose value is
 * empty: ALLCOLLECTION lists collections and opens CollectionActivity on a tap, and ALLPRODUCT
 * pages through products. The TestSupport helpers wait for asynchronously loaded rows (waitFor,
 * count), lay the list out (layout) and read the rows' text. To make one page request fail, the
 * product test points the jumkey.server system property at an address where requests fail and then
 * restores it. The screen must then ask for that page again on the next scroll.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.garrerex.jumkey.TestSupport.assertCrashHandedOn;
import static com.garrerex.jumkey.TestSupport.count;
import static com.garrerex.jumkey.TestSupport.layout;
import static com.garrerex.jumkey.TestSupport.rowTexts;
import static com.garrerex.jumkey.TestSupport.url;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * All products and all collections, as WidgetActivity starts them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AllProductsActivityTest {

    @Rule
    public final TestSupport server = new TestSupport();

    /**
     * The mode is carried by the extra's key alone; the value stays empty.
     */
    private AllProductsActivity start(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllProductsActivity.class);
        intent.putExtra(extra, "");
        return Robolectric.buildActivity(AllProductsActivity.class, intent).setup().get();
    }

    @Test
    public void allCollectionsListsTheSeededOnesAndATapOpensOne() throws Exception {
        AllProductsActivity activity = start("ALLCOLLECTION");
        final RecyclerView list = activity.findViewById(R.id.collections_recyclerview);
        // Three collections are expected; layout then binds the rows so rowTexts can read their
        // labels.
        waitFor("the collections", () -> count(list) == 3);
        layout(list);
        assertEquals(Arrays.asList("Earrings", "Necklaces", "New Arrivals"), rowTexts(list, R.id.price));

        // a tap before the changed list is laid out again does nothing
        View collectionRow = list.findViewHolderForAdapterPosition(1).itemView;
        // After notifyDataSetChanged the positions stay invalid until the next layout, so a click
        // on the held row must start nothing; the layout call below rebinds the rows.
        list.getAdapter().notifyDataSetChanged();
        collectionRow.findViewById(R.id.list_collection).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        layout(list);

        // After the new layout, tapping position 1 (Necklaces) opens CollectionActivity.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), opened.getComponent().getClassName());

        // Building the opened intent checks that it carries enough for CollectionActivity to stay
        // open and load its three products.
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, opened).setup().get();
        assertFalse(collection.isFinishing());
        final RecyclerView products = collection.findViewById(R.id.collection_recyclerview);
        waitFor("the collection's products", () -> count(products) == 3);
    }

    @Test
    public void allProductsShowsTheFirstPage() throws Exception {
        AllProductsActivity activity = start("ALLPRODUCT");
        final RecyclerView list = activity.findViewById(R.id.products_recyclerview);
        // Page 1 holds 25 products; the sold-out 109 is left out.
        waitFor("the products", () -> count(list) == 24);
        layout(list);
        assertEquals("Earrings", rowTexts(list, R.id.product_title).get(0));
        assertCrashHandedOn();

        // the second page fails once; the next scroll asks for it again
        String server = url();
        // Keeps the working URL from url() so it can be restored once the failed request is seen.
        System.setProperty("jumkey.server", "http://127.0.0.1:1");
        list.requestLayout();
        // Waits until the list has its real on-screen height, so the large scroll below reaches
        // the end and asks for the next page.
        waitFor("the screen's own layout", () -> list.getHeight() < 5000);
        list.scrollBy(0, 100000);
        SwipeRefreshLayout spinner = activity.findViewById(R.id.swipe_refresh);
        // The spinner stopping marks the failed request as ended.
        waitFor("the failure", () -> !spinner.isRefreshing());
        System.setProperty("jumkey.server", server);
        // Scrolling back a little and then down again gives a fresh scroll at the end, which must
        // retry page two now that the property points at the server again.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // More than 24 rows means the second page arrived.
        waitFor("the second page", () -> count(list) > 24);
    }
}
