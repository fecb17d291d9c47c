/*
 * Checks how ShopViewPagerAdapter turns a tap on each slide into a navigation call. The tap helper
 * builds the adapter around a recording ShopViewPagerAction, instantiates every page into a
 * throwaway container and clicks it. As a result, routed holds one entry for each slide that led
 * somewhere, in slide order. Each test then compares that list with what it expects.
 */
package com.garrerex.jumkey.adapter;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.garrerex.jumkey.data.model.ShopContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A slide's tap on the shop page routes by its content type (shop home page job).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopViewPagerAdapterTest {

    /**
     * The three action callbacks in tap fill this list; JUnit makes a new instance per test, so
     * each test starts with it empty.
     */
    private final List<String> routed = new ArrayList<>();

    private ShopContent content(String type, String id, String handle, String title) {
        ShopContent content = new ShopContent();
        content.setContentType(type);
        content.setContentID(id);
        content.setContentHandle(handle);
        content.setContentTitle(title);
        return content;
    }

    /**
     * instantiateItem returns the page's view, and clicking it runs the adapter's click handling,
     * which calls back into the action below.
     */
    private void tap(List<ShopContent> contents) {
        Application context = RuntimeEnvironment.getApplication();
        ShopViewPagerAdapter adapter = new ShopViewPagerAdapter(context, contents, new ShopViewPagerAdapter.ShopViewPagerAction() {
            @Override
            public void navigateToProduct(String productID) {
                routed.add("product " + productID);
            }

            @Override
            public void navigateToCollection(String collectionID, String collectionTitle) {
                routed.add("collection " + collectionID + " " + collectionTitle);
            }

            @Override
            public void navigateToWebView(String url, String title) {
                routed.add("web " + url + " " + title);
            }
        });
        FrameLayout container = new FrameLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            ((View) adapter.instantiateItem(container, i)).performClick();
        }
    }

    @Test
    public void slidesRouteByContentType() {
        // COLLECTION and SEE_ALL both go to a collection with id and title, PRODUCT goes to a
        // product by id alone, and BLOG goes to a web view whose address ends in the handle, with
        // the title passed along.
        tap(Arrays.asList(
                content("COLLECTION", "42", null, "Shoes"),
                content("PRODUCT", "7", null, "Boot"),
                content("BLOG", null, "blogs/news", "News"),
                content("SEE_ALL", "9", null, "All")));

        assertEquals(Arrays.asList("collection 42 Shoes", "product 7",
                "web https://www.storefront.example/blogs/news News", "collection 9 All"), routed);
    }

    @Test
    public void slideWithoutIdOrTypeGoesNowhere() {
        // An empty id with a known type, and a null type with an id, each lead to no navigation.
        tap(Arrays.asList(content("PRODUCT", "", null, "Boot"), content(null, "3", null, "x")));

        assertEquals(0, routed.size());
    }

    @Test
    public void slideOfAnUnknownTypeGoesNowhere() {
        // A type the adapter has no route for leads nowhere, even with id, handle and title all
        // set.
        tap(Arrays.asList(content("VIDEO", "3", "videos/festive", "Festive film")));

        assertEquals(0, routed.size());
    }
}
