/* Stand-in for the Shopify buy SDK 2.x ResponseWrapper (not served by any registry): the app's
 * Gson response wrappers implement it to hand out the content under their one JSON key. */
package com.shopify.buy.model.internal;

public interface ResponseWrapper<T> {

    T getContent();
}
