package com.garrerex.jumkey.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.garrerex.jumkey.view.ProductScreensTestSupport.layout;
import static com.garrerex.jumkey.view.ProductScreensTestSupport.rowTexts;
import static com.garrerex.jumkey.view.ProductScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * All products and all collections, as WidgetActivity starts them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AllProductsActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ProductScreensTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ProductScreensTestSupport.stopServer(server);
    }

    private AllProductsActivity start(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllProductsActivity.class);
        intent.putExtra(extra, "");
        return Robolectric.buildActivity(AllProductsActivity.class, intent).setup().get();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void allCollectionsListsTheSeededOnesAndATapOpensOne() throws Exception {
        AllProductsActivity activity = start("ALLCOLLECTION");
        final RecyclerView list = activity.findViewById(R.id.collections_recyclerview);
        waitFor("the collections", () -> count(list) == 3);
        layout(list);
        assertEquals(Arrays.asList("Earrings", "Necklaces", "New Arrivals"), rowTexts(list, R.id.price));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), opened.getComponent().getClassName());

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
    }
}
