/*
 * Builds Picasso requests for remote images, mostly through getSizedImageUrl, which takes a size
 * suffix from the Shopify helper and splices it into the URL path before the file extension.
 * preLoadImages walks a window of collections or products and collects their stripped image URLs.
 * It then fetches sized copies into Picasso's cache without a target view. The load methods size a
 * request from explicit dimensions, or from a view's layout params and measured size, and deliver
 * it into an ImageView.
 */
package com.garrerex.jumkey.util;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.shopify.buy.model.Collection;
import com.shopify.buy.model.Product;
import com.shopify.buy.model.ShopifyObject;
import com.shopify.buy.utils.CollectionUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class ImageUtility {
    private static final String LOG_TAG = ImageUtility.class.getSimpleName();

    /**
     * Covers indices startIndex+1 up to startIndex+preloadNumberImages and stops at the end of the
     * list; for example, startIndex 3 with preloadNumberImages 2 visits indices 4 and 5. Objects
     * that are neither a Collection nor a Product, or whose stripped URL is null or empty, are
     * skipped.
     */
    public static void preLoadImages(Picasso picasso, List<? extends ShopifyObject> shopifyObjects, int startIndex, int preloadNumberImages, int width, int height, boolean centerCrop) {
        if (CollectionUtils.isEmpty(shopifyObjects)) return;

        final List<String> no_cached_imageURIs = new ArrayList<>();
        int no_cached_imageURIindex = startIndex + 1;
        while (no_cached_imageURIindex < (startIndex + 1) + preloadNumberImages && no_cached_imageURIindex < shopifyObjects.size()) {

            String stripedImageURI = null;

            ShopifyObject shopifyObject = shopifyObjects.get(no_cached_imageURIindex);

            if (shopifyObject instanceof Collection) {
                stripedImageURI = com.shopify.buy.utils.ImageUtility.stripQueryFromUrl(((Collection) shopifyObject).getImageUrl());
            } else if (shopifyObject instanceof Product) {
                stripedImageURI = com.shopify.buy.utils.ImageUtility.stripQueryFromUrl(((Product) shopifyObject).getFirstImageUrl());
            }

            if (!TextUtils.isEmpty(stripedImageURI)) {
                no_cached_imageURIs.add(stripedImageURI);
            }
            no_cached_imageURIindex++;
        }

        // Every request is resized to width by height and either cropped or fitted inside; fetch
        // only loads the image into Picasso's cache.
        for (String imageURI : no_cached_imageURIs) {
            String sizedCollectionImageSrc = getSizedImageUrl(imageURI, width, height);
            RequestCreator requestCreator = picasso.load(sizedCollectionImageSrc).resize(width, height);
            if (centerCrop) {
                requestCreator = requestCreator.centerCrop();
            } else {
                requestCreator = requestCreator.centerInside();
            }
            requestCreator.fetch();
        }
    }

    /**
     * A start index of -1 makes the first visited index 0, and passing the list size as the count
     * covers the whole list.
     */
    public static void preLoadImages(Picasso picasso, List<? extends ShopifyObject> shopifyObjects, int width, int height, boolean centerCrop) {
        preLoadImages(picasso, shopifyObjects, -1, shopifyObjects.size(), width, height, centerCrop);
    }

    /**
     * Example: a path ending in shirt.jpg becomes shirt, then the suffix, then .jpg, and a path
     * with no dot gets the suffix appended. Scheme, host and query are kept, because only the path
     * of the parsed Uri is replaced. A null url returns null, and so does any exception, which is
     * logged at verbose level.
     */
    public static String getSizedImageUrl(String url, int width, int height) {
        if (url == null) {
            return null;
        }

        String resultUrl = null;
        try {
            URI uri = new URI(url);
            String path = uri.getPath();

            String sizeSuffix = com.shopify.buy.utils.ImageUtility.getImageSuffixForDimensions(width, height);

            int lastDotPosition = path.lastIndexOf('.');
            if (-1 == lastDotPosition) {
                path = path + sizeSuffix;
            } else {
                path = path.substring(0, lastDotPosition) + sizeSuffix + path.substring(lastDotPosition);
            }

            resultUrl = Uri.parse(url).buildUpon().path(path).toString();
        } catch (Exception exception) {
            Log.v(LOG_TAG, "Getting sized image URL", exception);
        }
        return resultUrl;
    }

    /**
     * Still requests the sized URL. For a plain ImageView it uses fit(), so Picasso resizes to the
     * view's measured bounds. For a TouchImageView, fit and the crop mode are skipped and the
     * image loads at its decoded size. Placeholder and error drawables are applied only when
     * non-null.
     */
    public static void loadRemoteImageIntoViewWithoutSize(Picasso picasso, String imageSrc, ImageView imageView, int width, int height, boolean centerCrop, Drawable placeHolderDrawable, Drawable errorDrawable,  Callback callback){

        String sizedImageUrl = getSizedImageUrl(imageSrc, width, height);
        RequestCreator requestCreator = picasso.load(sizedImageUrl);

        boolean isTouch = imageView instanceof TouchImageView;

        if(!isTouch)
            requestCreator.fit();

        if(placeHolderDrawable != null)
            requestCreator.placeholder(placeHolderDrawable);

        if(errorDrawable != null)
            requestCreator.error(errorDrawable);

        if(!isTouch) {
            if (centerCrop)
                requestCreator = requestCreator.centerCrop();
            else
                requestCreator = requestCreator.centerInside();
        }

        requestCreator.into(imageView, callback);
    }
    /**
     * Same load with no placeholder or error drawable.
     */
    public static void loadRemoteImageIntoViewWithoutSize(Picasso picasso, String imageSrc, ImageView imageView, int width, int height, boolean centerCrop,  Callback callback){

        loadRemoteImageIntoViewWithoutSize(picasso, imageSrc, imageView, width, height, centerCrop, null, null, callback);
    }

    public static void loadImageResourceIntoSizedView(Picasso picasso, String url, ImageView targetView, boolean centerCrop,  Callback callback) {
        // Layout params give the requested size, which can be a negative constant such as match
        // parent; resize then takes the measured height instead.
        int width = targetView.getLayoutParams().width;
        int height = targetView.getLayoutParams().height;

        // The resize width always comes from the measured width, whatever the layout width is,
        // while the URL suffix uses the layout-param values unchanged.
        int sizedWidth = targetView.getWidth();

        String sizedImageUrl = getSizedImageUrl(url, width, height);
        RequestCreator requestCreator = picasso.load(sizedImageUrl).resize(sizedWidth, height < 0 ? targetView.getHeight() : height);

        if (centerCrop) {
            requestCreator = requestCreator.centerCrop();
        } else {
            requestCreator = requestCreator.centerInside();
        }
        requestCreator.into(targetView, callback);
    }

    /**
     * Loads the URL as given, with no size suffix and no crop or fit mode, only a resize.
     */
    public static void loadSizedImage(Picasso picasso, String url, ImageView targetView) {
        // Sized image; a negative layout height (match or wrap) takes the measured height
        int height = targetView.getLayoutParams().height;
        int sizedWidth = targetView.getWidth();

        picasso.load(url).resize(sizedWidth, height < 0 ? targetView.getHeight() : height).into(targetView);
    }

    /**
     * Prevents instantiation; every member is static.
     */
    private ImageUtility() {
        // Private constructor
    }
}
