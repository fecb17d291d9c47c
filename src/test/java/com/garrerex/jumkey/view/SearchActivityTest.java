/*
 * Drives SearchActivity and its SearchFilterActivity against the TestSupport server. setUp builds
 * the search screen before each test. search() types a query, fires the IME search action, and
 * waits until the filter view is visible and either the empty text shows or the adapter has items.
 * Results are read by tapping each row's image and parsing the product JSON handed to
 * ProductDetailsActivity, so order checks cover what a tap opens as well as what is drawn. Filter
 * tests start the filter screen from the intent SearchActivity asked to start for a result, make
 * their choices, and feed the filter's result back with receiveResult.
 */
package com.garrerex.jumkey.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.garrerex.jumkey.TestSupport.assertCrashHandedOn;
import static com.garrerex.jumkey.TestSupport.idleFor;
import static com.garrerex.jumkey.TestSupport.row;
import static com.garrerex.jumkey.TestSupport.rowTexts;
import static com.garrerex.jumkey.TestSupport.text;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search as the menus start it: suggestions, results in the search service's order, the filter.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final TestSupport server = new TestSupport();
    private SearchActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /**
     * onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key would,
     * with no keyboard involved.
     */
    private void search(String query) throws Exception {
        EditText searchText = activity.findViewById(R.id.search_edittext);
        searchText.setText(query);
        searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final TextView count = activity.findViewById(R.id.result_count_text);
        waitFor("results", () -> activity.findViewById(R.id.filter_view).getVisibility() == View.VISIBLE
                && (activity.findViewById(R.id.no_result_text).getVisibility() == View.VISIBLE || shownIdsCount() > 0));
    }

    /**
     * Counts adapter items rather than laid-out children, so rows off screen count too.
     */
    private int shownIdsCount() {
        RecyclerView results = activity.findViewById(R.id.search_recyclerview);
        return results.getAdapter().getItemCount();
    }

    /** Taps each result's image and reads the product that ProductDetailsActivity is started with. */
    private List<String> tappedProductIds() throws Exception {
        // Each row is scrolled to and awaited first, because RecyclerView only has holders for
        // laid-out positions; getNextStartedActivity removes the intent it returns, so each pass
        // reads only its own tap.
        RecyclerView results = activity.findViewById(R.id.search_recyclerview);
        List<String> ids = new ArrayList<>();
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            final int position = i;
            results.scrollToPosition(i);
            waitFor("row " + i, () -> results.findViewHolderForAdapterPosition(position) != null);
            results.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.collectionImageView).performClick();
            Intent started = shadow.getNextStartedActivity();
            assertEquals(ProductDetailsActivity.class.getName(), started.getComponent().getClassName());
            ids.add(new Gson().fromJson(started.getStringExtra("JUMKEYPRODUCT"), Product.class).getId());
        }
        return ids;
    }

    @Test
    public void typingShowsSuggestions() throws Exception {
        ((EditText) activity.findViewById(R.id.search_edittext)).setText("pearl");
        final ListView suggestions = activity.findViewById(R.id.suggestion_listview);
        waitFor("suggestions", () -> suggestions.getVisibility() == View.VISIBLE);

        // Suggestions come back in the server's order, and the list becomes visible without any
        // search action.
        assertEquals(Arrays.asList("pearl drop earrings", "layered pearl necklace"),
                Arrays.asList(suggestions.getItemAtPosition(0), suggestions.getItemAtPosition(1)));
    }

    @Test
    public void searchShowsProductsInTheServersOrder() throws Exception {
        search("jhumka");
        // After a further idleFor(500), a suggestion reply that arrives late must not have shown
        // the list over the results.
        idleFor(500);
        assertEquals("no suggestions over the results", View.GONE, activity.findViewById(R.id.suggestion_listview).getVisibility());

        // Titles holding the word rank first; the Jhumki matches through its tag only.
        assertEquals(Arrays.asList("101", "106", "102"), tappedProductIds());
        // The count text agrees with the three ids just read.
        assertEquals("3 products", ((TextView) activity.findViewById(R.id.result_count_text)).getText().toString());
    }

    @Test
    @Config(qualifiers = "de")
    public void resultsShowTheirPricesOnADeviceWithADecimalComma() throws Exception {
        search("jhumka");
        RecyclerView results = activity.findViewById(R.id.search_recyclerview);
        waitFor("first row", () -> results.findViewHolderForAdapterPosition(0) != null);

        assertEquals("\u20b9 639.0", text(row(results, 0), R.id.price_textview));
    }

    @Test
    public void aTapBeforeTheChangedResultsAreLaidOutAgainDoesNothing() throws Exception {
        search("jhumka");
        RecyclerView results = activity.findViewById(R.id.search_recyclerview);
        waitFor("row 0", () -> results.findViewHolderForAdapterPosition(0) != null);
        View image = row(results, 0).findViewById(R.id.collectionImageView);
        // Until the next layout pass the row has no adapter position, so the tap on its old image
        // must start nothing.
        results.getAdapter().notifyDataSetChanged();
        image.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void vendorFilterNarrowsTheResults() throws Exception {
        search("jhumka");
        // Drops any activity left queued from the search, so the filter intent is read cleanly
        // below.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.filter_button).performClick();
        Intent filterIntent = shadowOf(activity).getNextStartedActivityForResult().intent;

        // Built from the very intent SearchActivity asked to start, so the filter screen receives
        // the extras that search sent.
        ActivityController<SearchFilterActivity> controller = Robolectric.buildActivity(SearchFilterActivity.class, filterIntent).setup();
        SearchFilterActivity filter = controller.get();
        RecyclerView types = filter.findViewById(R.id.filter_types_recyclerview);
        waitFor("filter types", () -> types.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Vendor", ((TextView) types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.textview)).getText().toString());
        // taps before a changed list is laid out again do nothing
        View vendor = types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.filter_name_linear);
        // This tap on the old holder is ignored; the test then waits for the rebound holder and
        // taps the fresh view.
        types.getAdapter().notifyDataSetChanged();
        vendor.performClick();
        waitFor("filter types", () -> types.findViewHolderForAdapterPosition(2) != null);
        types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.filter_name_linear).performClick();
        final RecyclerView values = filter.findViewById(R.id.filter_attribute_recycler);
        waitFor("vendors", () -> values.findViewHolderForAdapterPosition(1) != null);
        View silverLine = values.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkedTextView);
        // The number in brackets counts matching results: Jumkey Studio(2) plus Silver Line(1)
        // makes the 3 jhumka results, and the vendor filter later leaves exactly one.
        assertEquals("Silver Line(1)", ((TextView) silverLine).getText().toString());
        values.getAdapter().notifyDataSetChanged();
        silverLine.performClick();
        // selectedVendorList is a static list on SearchActivity, shared between the two screens;
        // the stale tap must leave it empty.
        assertEquals(0, SearchActivity.selectedVendorList.size());
        waitFor("vendors again", () -> values.findViewHolderForAdapterPosition(1) != null);
        silverLine = values.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkedTextView);
        // A tap on the freshly bound view selects the vendor.
        silverLine.performClick();
        // Offline, a tap on a type after the change keeps the lists for the next try.
        ConnectivityManager connectivity = (ConnectivityManager) filter.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be put back before applying, and null then
        // stands for no network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        waitFor("filter types", () -> types.findViewHolderForAdapterPosition(2) != null);
        types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.filter_name_linear).performClick();
        assertEquals(filter.getString(R.string.connectivity_error_message), ShadowToast.getTextOfLatestToast());
        // Offline, the tap shows the connectivity toast and leaves the vendor list as it was, with
        // both counts.
        assertEquals(Arrays.asList("Jumkey Studio(2)", "Silver Line(1)"), rowTexts(values, R.id.checkedTextView));
        network.setActiveNetworkInfo(online);
        filter.findViewById(R.id.filter_apply_btn).performClick();

        Intent result = shadowOf(filter).getResultIntent();
        HashMap<?, ?> params = (HashMap<?, ?>) result.getSerializableExtra("FILTERPARAMS");
        // The parameter holds the vendor name without its count.
        assertEquals("Silver Line", params.get("restrictBy[vendor]"));
        assertCrashHandedOn();
        // Returns the filter's result with the original request intent, as the framework would;
        // the filtered search must then show only product 102.
        shadowOf(activity).receiveResult(filterIntent, Activity.RESULT_OK, result);
        waitFor("filtered results", () -> shownIdsCount() == 1);
        assertEquals(Arrays.asList("102"), tappedProductIds());
    }

    @Test
    public void priceFilterRunsLowToHighAndKeepsOneChoice() throws Exception {
        search("necklace");
        activity.findViewById(R.id.filter_button).performClick();
        Intent filterIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SearchFilterActivity filter = Robolectric.buildActivity(SearchFilterActivity.class, filterIntent).setup().get();
        final RecyclerView prices = filter.findViewById(R.id.filter_attribute_recycler);
        waitFor("prices", () -> prices.findViewHolderForAdapterPosition(1) != null);
        // Price bands run from low to high, and their bounds do not overlap: 1039 to 1500, then
        // 1501 to 1999.
        assertEquals(Arrays.asList("₹1039 - ₹1500", "₹1501 - ₹1999"), rowTexts(prices, R.id.checkedTextView));

        row(prices, 0).findViewById(R.id.checkedTextView).performClick();
        waitFor("prices again", () -> prices.findViewHolderForAdapterPosition(1) != null);
        // Choosing band 1 after band 0 keeps a single choice, so the parameter carries only the
        // second band's bounds, lower and upper, joined by a comma.
        row(prices, 1).findViewById(R.id.checkedTextView).performClick();
        filter.findViewById(R.id.filter_apply_btn).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("1501,1999", ((HashMap<?, ?>) result.getSerializableExtra("FILTERPARAMS")).get("restrictBy[price]"));
        shadowOf(activity).receiveResult(filterIntent, Activity.RESULT_OK, result);
        // One necklace falls in the 1501 to 1999 band.
        waitFor("filtered results", () -> shownIdsCount() == 1);
    }

    @Test
    public void searchWithoutMatchesShowsTheEmptyResult() throws Exception {
        search("bracelet");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_result_text).getVisibility());
        assertEquals(0, shownIdsCount());
        // An empty result is shown only through the empty text; no toast is raised.
        assertTrue(org.robolectric.shadows.ShadowToast.getLatestToast() == null);
    }
}
