/*
 * Opens NotificationActivity under JumkeyApplication and waits until its list holds four rows,
 * then checks the row texts, a product tap, a tap made before the next layout pass, and the toast
 * for a type with no action. open() builds the screen and keeps it in a field, so each test can
 * read the intents the screen starts.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.garrerex.jumkey.TestSupport.texts;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notifications screen (job 19) against OneSignal's list on the stand-in server: four sent
 * notifications (COLLECTION 30 min, PRODUCT 101 5 h, FLASHSALE 25 h, SURVEY about 3 days ago) and
 * one scheduled, which the screen leaves out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JumkeyApplication.class, qualifiers = "w360dp-h640dp")
public class NotificationActivityTest {

    @Rule
    public final TestSupport server = new TestSupport();

    private NotificationActivity activity;

    /**
     * Waits for an adapter and exactly four children: the scheduled notification is left out of
     * the five served.
     */
    private RecyclerView open() {
        activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.notification_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        return list;
    }

    @Test
    public void listsTheSentNotificationsWithTheirAgeAndAProductTapOpensTheProduct() {
        RecyclerView list = open();
        // Each row gives its title, its message and its age, in that order; ages are whole units
        // rounded down, so the one sent 25 hours ago reads "1 day ago".
        assertEquals(Arrays.asList(
                "Earrings week", "New earrings just landed", "30 minutes ago",
                "Back in stock", "Golden Jhumka Earrings are back", "5 hours ago",
                "Flash sale is live", "Up to 20% off for two days", "1 day ago",
                "Rate us", "Tell us how we are doing", "3 days ago"), texts(list, new ArrayList<String>()));

        // Position 1 is the PRODUCT notification for 101; both extras are passed as Strings.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("101", started.getStringExtra("PRODUCTID"));
        assertEquals("2", started.getStringExtra("DEEPLINKFLAG"));
    }

    @Test
    public void aTapBeforeTheChangedListIsLaidOutAgainDoesNothing() {
        RecyclerView list = open();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Until the next layout pass the holder has no adapter position, so the later tap on the
        // old row must start nothing.
        list.getAdapter().notifyDataSetChanged();
        row.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNotificationOfAnUnknownTypeShowsItsToastAndStartsNothing() {
        RecyclerView list = open();
        // Position 3 is the SURVEY notification, which has no screen: it shows the toast and
        // starts nothing, and the empty-list text stays GONE because the list still has rows.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("Sorry. No action to perform", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.no_notification_text).getVisibility());
    }
}
