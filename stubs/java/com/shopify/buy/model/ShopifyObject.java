/* Stand-in for the Shopify buy SDK 2.x ShopifyObject (not served by any registry): the common
 * supertype of Product and Collection that the app's image preloading takes. */
package com.shopify.buy.model;

public abstract class ShopifyObject {
}
