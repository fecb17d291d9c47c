/* Stand-in for the Shopify buy SDK 2.x Customer (not served by any registry): the app names the
 * class only (a Gson exclusion strategy and CustomerWrapper); it reads none of its members. */
package com.shopify.buy.model;

public class Customer {
}
