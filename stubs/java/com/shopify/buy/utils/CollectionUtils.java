/* Stand-in for the Shopify buy SDK 2.x CollectionUtils (not served by any registry). */
package com.shopify.buy.utils;

import java.util.Collection;

public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    private CollectionUtils() {
    }
}
