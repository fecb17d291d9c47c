/*
 * Lists seven fixed kinds of shop content, from collections to static entries.
 */
package com.garrerex.jumkey.data.model;

public enum ShopContentType {

    COLLECTION,
    PRODUCT,
    ARTICLE,
    BLOG,
    PAGE,
    SEE_ALL,
    STATIC,

}
