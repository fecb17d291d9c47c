/*
 * Tests CollectionActivity as it is started with a collection id and a name in the intent. start
 * adds both extras only for a non-null id, so passing null checks that the screen closes with a
 * toast. The paging test makes the second page fail once by pointing the jumkey.server property at
 * an address where requests fail, then restores url(), so the next scroll must ask for that page
 * again. The sort test picks an option in the sort dialog and checks the prices in the order they
 * are shown.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.garrerex.jumkey.TestSupport.assertCrashHandedOn;
import static com.garrerex.jumkey.TestSupport.count;
import static com.garrerex.jumkey.TestSupport.layout;
import static com.garrerex.jumkey.TestSupport.rowTexts;
import static com.garrerex.jumkey.TestSupport.url;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The collection screen as a collection tap starts it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Rule
    public final TestSupport server = new TestSupport();

    private CollectionActivity start(String collectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class);
        // A null id leaves the intent with no extras at all.
        if (collectionId != null) {
            intent.putExtra(CollectionActivity.COLLECTION_KEY, collectionId);
            // The name is always Earrings, whatever id is passed.
            intent.putExtra(CollectionActivity.COLLECTION_NAME, "Earrings");
        }
        return Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCollectionAndItsSecondPageOnScroll() throws Exception {
        CollectionActivity activity = start("11");
        final RecyclerView list = activity.findViewById(R.id.collection_recyclerview);
        // Waits for both 25 counted rows and readable titles, so the first title is already bound
        // when it is read.
        waitFor("the first page", () -> count(list) == 25 && !rowTexts(list, R.id.product_title).isEmpty());

        assertEquals("Golden Jhumka Earrings", rowTexts(list, R.id.product_title).get(0));

        // the second page fails once; the next scroll asks for it again
        String server = url();
        // Keeps the working URL from url() so it can be restored once the failure toast appears.
        System.setProperty("jumkey.server", "http://127.0.0.1:1");
        list.scrollBy(0, 100000);
        // The toast marks the failed second-page request as ended.
        waitFor("the failure", () -> "Failed to get products.Please try again".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("jumkey.server", server);
        // Scrolling back a little and then down again gives a fresh scroll at the end, which must
        // retry the second page.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // 29 rows: 25 from page one plus 4 from page two.
        waitFor("the second page", () -> count(list) == 29);
        assertCrashHandedOn();
    }

    @Test
    public void priceLowToHighReloadsInThatOrder() throws Exception {
        CollectionActivity activity = start("11");
        final RecyclerView list = activity.findViewById(R.id.collection_recyclerview);
        waitFor("the first page", () -> count(list) == 25);

        activity.findViewById(R.id.linear_sort_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's list item at position 5 is the sort the test name gives, low to high by
        // price.
        dialog.getListView().performItemClick(null, 5, 5);

        // Waits until the reload puts the cheapest product, Beaded Tassel Earrings, first.
        waitFor("the sorted page", () -> rowTexts(list, R.id.product_title).size() > 1
                && rowTexts(list, R.id.product_title).get(0).equals("Beaded Tassel Earrings"));
        // Binds the rows so their price text can be read.
        layout(list);
        // What the customer pays, sale prices included, from low to high.
        assertEquals(Arrays.asList("₹ 249.00", "₹ 279.00", "₹ 299.00", "₹ 399.00", "₹ 519.00", "₹ 599.00"),
                rowTexts(list, R.id.price_textview).subList(0, 6));
    }

    @Test
    public void withoutCollectionIdClosesWithToast() {
        // No collection id, so no extras at all.
        CollectionActivity activity = start(null);

        // The screen finishes as soon as it is created and shows the toast.
        assertTrue(activity.isFinishing());
        assertEquals("Collection not available", ShadowToast.getTextOfLatestToast());
    }
}
