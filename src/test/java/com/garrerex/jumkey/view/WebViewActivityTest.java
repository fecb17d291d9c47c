/*
 * Opens WebViewActivity with the Intent extras its callers send. It checks the URL handed to the
 * WebView, the toolbar title, and that a blank address closes the screen. For the shop case the
 * Intent comes from ShopFragment itself, so it is captured from the host activity and replayed
 * into a new WebViewActivity.
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.TestSupport;
import com.garrerex.jumkey.view.fragment.ShopFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen with the extras its callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public final TestSupport server = new TestSupport();

    /**
     * Runs the activity through create, start and resume with the given Intent, so onCreate reads
     * its extras.
     */
    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Robolectric's WebView shadow records the last URL passed to loadUrl instead of fetching it,
     * which is what the tests compare.
     */
    private static String loaded(WebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void shopPageLinkReachesTheWebViewUnderItsTitle() {
        // A bare AppCompatActivity hosts the fragment so navigateToWebView has an activity to
        // start from; commitNow attaches the fragment before the call.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShopFragment fragment = new ShopFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();

        // As ShopAdapter passes it: the address, then the title.
        fragment.navigateToWebView("https://www.storefront.example/pages/about", "About us");

        // The Intent the fragment started is recorded on the host and replayed here, so the extras
        // under test are exactly the ones the fragment built.
        WebViewActivity page = open(shadowOf(host).getNextStartedActivity());
        assertEquals("https://www.storefront.example/pages/about", loaded(page));
        // The title is shown upper-cased: "About us" becomes "ABOUT US".
        assertEquals("ABOUT US", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void blogLinkIsLoaded() {
        Intent intent = new Intent().putExtra("BLOG", "https://www.storefront.example/blogs/news");

        assertEquals("https://www.storefront.example/blogs/news", loaded(open(intent)));
    }

    @Test
    public void noAddressClosesTheScreen() {
        // An empty TRACK address, even with a title present, must finish the activity straight
        // away.
        Intent intent = new Intent().putExtra("TRACK", "").putExtra("INFO", "ORDER TRACKING");

        assertTrue(open(intent).isFinishing());
    }
}
