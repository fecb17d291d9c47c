/*
 * Pages through ShopContent items with one image per page and routes a tap to a
 * ShopViewPagerAction, using the same type rules as the carousel rows. instantiateItem builds the
 * page view, adds it to the container and returns that view as the page key. isViewFromObject
 * compares by identity and destroyItem removes the key as a view, so all three depend on the key
 * being the view itself. getCount reads the list size on every call.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.common.base.Enums;
import com.garrerex.jumkey.data.model.ShopContent;
import com.garrerex.jumkey.data.model.ShopContentType;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<ShopContent> layoutContents;
    private ShopViewPagerAction pagerAction;

    public ShopViewPagerAdapter(Context context, List<ShopContent> layoutContents, ShopViewPagerAction pagerAction) {
        this.context = context;
        this.layoutContents = layoutContents;
        this.pagerAction = pagerAction;
    }

    @Override
    public int getCount() {
        return layoutContents.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A fresh ImageView is created in code for each page. adjustViewBounds lets it keep the
        // image's aspect ratio, and the padding is 5 pixels on the left, top and right with none
        // at the bottom.
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(5,5,5,0);
        // The item is captured when the page is built. A tap therefore routes the item that was at
        // this position then, while its type and IDs are read at tap time.
        final ShopContent shopContent = layoutContents.get(position);
        String imgURL = shopContent.getContentImgURL();
        if (!TextUtils.isEmpty(imgURL)) {
            Picasso.with(context).load(imgURL).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentType = shopContent.getContentType();
                // Empty, null or unknown types (not an exact constant name) go nowhere.
                if(!TextUtils.isEmpty(contentType) && Enums.getIfPresent(ShopContentType.class, contentType).isPresent()) {
                    // COLLECTION and SEE_ALL open a collection with ID and title, and PRODUCT
                    // opens a product by ID. ARTICLE, PAGE and BLOG open a web view at the fixed
                    // base plus the handle. An empty ID or handle makes the tap do nothing.
                    if(ShopContentType.valueOf(contentType) == ShopContentType.COLLECTION) {
                        String contentID = shopContent.getContentID();
                        if(!TextUtils.isEmpty(contentID)) {
                            pagerAction.navigateToCollection(contentID, shopContent.getContentTitle());
                        }
                    } else if(ShopContentType.valueOf(contentType) == ShopContentType.PRODUCT) {
                        String contentID = shopContent.getContentID();
                        if(!TextUtils.isEmpty(contentID)) {
                            pagerAction.navigateToProduct(contentID);
                        }
                    } else if(ShopContentType.valueOf(contentType) == ShopContentType.ARTICLE) {
                        String contentHandle = shopContent.getContentHandle();
                        if(!TextUtils.isEmpty(contentHandle)) {
                            String url = "https://www.storefront.example/" + contentHandle;
                            pagerAction.navigateToWebView(url, shopContent.getContentTitle());
                        }
                    } else if(ShopContentType.valueOf(contentType) == ShopContentType.PAGE) {
                        String contentHandle = shopContent.getContentHandle();
                        if(!TextUtils.isEmpty(contentHandle)) {
                            String url = "https://www.storefront.example/" + contentHandle;
                            pagerAction.navigateToWebView(url, shopContent.getContentTitle());
                        }
                    } else if(ShopContentType.valueOf(contentType) == ShopContentType.BLOG) {
                        String contentHandle = shopContent.getContentHandle();
                        if(!TextUtils.isEmpty(contentHandle)) {
                            String url = "https://www.storefront.example/" + contentHandle;
                            pagerAction.navigateToWebView(url, shopContent.getContentTitle());
                        }
                    } else if(ShopContentType.valueOf(contentType) == ShopContentType.SEE_ALL) {
                        String contentID = shopContent.getContentID();
                        if(!TextUtils.isEmpty(contentID)) {
                            pagerAction.navigateToCollection(contentID, shopContent.getContentTitle());
                        }
                    }
                }
            }
        });
        // The view must be added to the container here; returning it alone would not display the
        // page.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem returned the ImageView itself as the key.
        container.removeView((View)object);
    }

    public interface ShopViewPagerAction {
        void navigateToProduct(String productID);

        void navigateToCollection(String collectionID, String collectionTitle);

        void navigateToWebView(String url, String title);
    }
}
