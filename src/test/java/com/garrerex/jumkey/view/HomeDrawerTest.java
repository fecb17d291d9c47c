/*
 * Opens HomeActivity on a 360 by 640 dp screen and drives the left navigation drawer by its
 * visible text. withText finds a TextView by exact text, and tap climbs from it to a clickable
 * ancestor and clicks that ancestor. One test taps the fixed entries and checks the screens they
 * start, then opens Deals and leaves it with back. The other waits for the menus loaded from the
 * server, checks the whole ordered entry list, and opens a submenu's WidgetActivity, which is
 * stopped and restarted before its grid is checked.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.view.order.OrderHistoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garrerex.jumkey.TestSupport.assertCrashHandedOn;
import static com.garrerex.jumkey.TestSupport.texts;
import static com.garrerex.jumkey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer (job 5): seeded menus Jewellery (Earrings, Necklaces, hidden Discontinued), Stories
 * (Style guides) and the hidden Archive; submenu 21 Earrings holds four visible widgets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeDrawerTest {

    @Rule
    public final TestSupport server = new TestSupport();

    /**
     * Searches depth-first, checking a view before its children, and returns the first match or
     * null; the text must match exactly, so case and spacing count.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(View drawer, String text) {
        // The row's label itself is often not clickable, so the loop climbs parents until one is;
        // a missing text leaves view null, and the loop then throws instead of tapping.
        View view = withText(drawer, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void theAppsOwnEntriesOpenTheirScreensAndTheDeals() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View drawer = activity.findViewById(R.id.left_nav_view);
        // Each pair holds an entry's text and the class name of the activity it must start;
        // getNextStartedActivity removes the intent it returns, so each check sees only the tap
        // just made.
        String[][] entries = {{"Notifications", NotificationActivity.class.getName()},
                {"My Orders", OrderHistoryActivity.class.getName()}, {"Contact Us", ContactDetailActivity.class.getName()}};
        for (String[] entry : entries) {
            tap(drawer, entry[0]);
            assertEquals(entry[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Deals opens no activity: it swaps content into HomeActivity, which adds the running deal
        // button and hides the tabs, and back undoes both.
        tap(drawer, "Deals");
        waitFor(() -> activity.findViewById(R.id.running_deal_btn) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.home_tablayout).getVisibility());
        activity.onBackPressed();
        waitFor(() -> activity.findViewById(R.id.running_deal_btn) == null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_tablayout).getVisibility());
    }

    @Test
    public void drawerListsMenusAndASubmenuOpensItsWidgetGrid() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final NavigationView drawer = activity.findViewById(R.id.left_nav_view);
        // Waiting for one submenu of each menu ensures both menus came from the server before the
        // list is read.
        waitFor(() -> withText(drawer, "Style guides") != null && withText(drawer, "Necklaces") != null);
        List<String> texts = texts(drawer, new ArrayList<String>());
        // The fixed entries come first, then each menu is followed by its shown submenus; the
        // hidden Discontinued and Archive are left out.
        assertEquals(Arrays.asList("Deals", "Notifications", "My Orders", "Contact Us",
                "Jewellery", "Earrings", "Necklaces", "Stories", "Style guides"), texts);
        assertFalse(texts.contains("Archive"));

        tap(drawer, "Earrings");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WidgetActivity.class.getName(), started.getComponent().getClassName());
        // The submenu id reaches WidgetActivity as an int, 21, inside the "WIDGET" bundle extra.
        assertEquals(21, started.getBundleExtra("WIDGET").getInt("WIDGETID"));

        // left before its widgets come and opened again, the grid still fills
        ActivityController<WidgetActivity> controller = Robolectric.buildActivity(WidgetActivity.class, started).create().start().resume();
        // The screen is paused, stopped and restarted before its widgets arrive, and the grid must
        // still reach four rows in the listed order afterwards.
        WidgetActivity widgets = controller.pause().stop().restart().start().resume().visible().get();
        final RecyclerView grid = widgets.findViewById(R.id.sub_menu_recycler);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        assertEquals(Arrays.asList("All earrings", "Golden Jhumka Earrings", "All products", "All collections"),
                texts(grid, new ArrayList<String>()));
        assertCrashHandedOn();
    }
}
