/*
 * Opens HomeActivity's Top charts tab and checks three things: the chart tabs, the paged product
 * list, and a tap that lands while row positions are stale. The list fills asynchronously, so each
 * test polls with waitFor until the adapter reaches the expected size before asserting.
 */
package com.garrerex.jumkey.view;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Top charts tab (job 3): seeded charts Trending (collection 11), New Arrivals and Necklaces.
 * Collection 11's 29 products take two pages of 25; the sold-out one is left out of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TopChartsFragmentTest {

    @Rule
    public final TestSupport server = new TestSupport();

    @Test
    public void aTabPerChartAndTheFirstChartsPagesAsTheListScrolls() throws Exception {
        // Tab index 1 of the home tabs is Top charts; selecting it creates the fragment that loads
        // the charts.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.home_tablayout)).getTabAt(1).select();
        final TabLayout charts = activity.findViewById(R.id.topchat_tablayout);
        final RecyclerView products = activity.findViewById(R.id.recyclerview);
        // With one product left out, the first page of 25 shows 24 rows. Waiting for that count
        // also confirms that the chart tabs have been built.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 24);
        assertEquals(3, charts.getTabCount());
        assertEquals("Trending", charts.getTabAt(0).getText().toString());
        assertEquals("Necklaces", charts.getTabAt(2).getText().toString());

        // Scrolling far past the end reaches the last row, which asks for the next page.
        products.scrollBy(0, 100000);
        // The second page holds the remaining 4 of the 29 products, so 24 + 4 gives 28 rows.
        waitFor(() -> products.getAdapter().getItemCount() == 28);
    }

    @Test
    public void aTapBeforeTheChangedListIsLaidOutAgainDoesNothing() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.home_tablayout)).getTabAt(1).select();
        final RecyclerView products = activity.findViewById(R.id.recyclerview);
        // At least one row must be laid out before a row's image view can be taken.
        waitFor(() -> products.getAdapter() != null && products.getChildCount() > 0);
        View image = products.getChildAt(0).findViewById(R.id.collectionImageView);
        // As when the next page arrives: the rows have no position until the next layout.
        products.getAdapter().notifyDataSetChanged();
        image.performClick();
        // A click on a row whose adapter position is unknown must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
