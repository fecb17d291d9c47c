/* Stand-in for the Shopify buy SDK 2.x ImageUtility (not served by any registry): the two URL
 * helpers the app's own ImageUtility uses to ask the shop's image host for a sized image. */
package com.shopify.buy.utils;

public final class ImageUtility {

    /**
     * The URL without its query string; null stays null.
     */
    public static String stripQueryFromUrl(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    /**
     * The file-name suffix of the image host's sized form, "_WxH" (e.g. "_240x320"); a side that
     * is not positive is left out ("_x320"), and with neither side positive there is no suffix.
     */
    public static String getImageSuffixForDimensions(int width, int height) {
        if (width <= 0 && height <= 0) {
            return "";
        }
        return "_" + (width > 0 ? String.valueOf(width) : "") + "x" + (height > 0 ? String.valueOf(height) : "");
    }

    private ImageUtility() {
    }
}
