/* Stand-in for the Shopify buy SDK 2.x dataprovider Callback (not served by any registry): the
 * BuyClient stand-in calls one of these on the Android main thread. */
package com.shopify.buy.dataprovider;

public interface Callback<T> {

    void success(T body);

    void failure(BuyClientError error);
}
