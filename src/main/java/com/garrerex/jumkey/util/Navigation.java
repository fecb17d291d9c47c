/*
 * Enumerates eight constants, from ALL_PRODUCTS to NOLINK, with no fields or methods.
 */
package com.garrerex.jumkey.util;

public enum Navigation  {
    ALL_PRODUCTS,
    PRODUCT,
    ALL_COLLECTIONS,
    COLLECTION,
    PAGE,
    BLOG,
    HOME_PAGE,
    NOLINK
}
