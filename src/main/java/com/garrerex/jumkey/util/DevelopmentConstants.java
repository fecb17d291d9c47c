/*
 * Holds the app's fixed endpoint base URLs, request path fragments, certificate asset names, the
 * cart database name and an email value as compile-time string constants.
 */
package com.garrerex.jumkey.util;

public class DevelopmentConstants {

    /**
     * These paths have no leading slash, so they join cleanly onto a base URL that ends with one.
     */
    public static final String HOME_CONTENT_PARAMS = "homePage/homeContents";
    public static final String TOP_CHARTS_PARAMS = "topCharts";
    public static final String OFFER_URL_PARAMS = "offers/Offers";
    /**
     * These private fragments are used only to build the four social sign-in URLs. Each of those
     * URLs joins the same host with SOCIAL_SIGNIN_VERSION and then STORENAME, so changing either
     * fragment changes all four.
     */
    private static final String STORENAME = "teststore/";
    private static final String SOCIAL_SIGNIN_VERSION = "api/v2/";

    /**
     * Asset file names of the kind that CertificateAuthority.getCertificate opens by name.
     */
    public static final String STAGING_SSL_CERT = "apps.staging.garrerex.com.crt";
    public static final String FLASHSALE_SSL_CRT_NAME = "flashsale.crt";

    public static final String FLASHSALE_URL = "http://staging.flashsale.storefront.example:8090/";

    public static final String CART_DATABASE_NAME = "cart";

    public static final String ONESIGNAL_URL = "https://onesignal.com/api/v1/";
    public static final String SOCIAL_LOGIN_URL = "https://apps.staging.vendor.example/" + SOCIAL_SIGNIN_VERSION + STORENAME;
    public static final String SOCIAL_EMAIL_SIGNIN_URL = "https://apps.staging.vendor.example/" + SOCIAL_SIGNIN_VERSION + STORENAME;
    public static final String SOCIAL_EMAIL_SIGNUP_URL = "https://apps.staging.vendor.example/" + SOCIAL_SIGNIN_VERSION + STORENAME;
    public static final String SOCIAL_UPDATEPASSWORD_URL = "https://apps.staging.vendor.example/" + SOCIAL_SIGNIN_VERSION + STORENAME;
    public static final String SHOPIFY_BASE_URL = "https://storefront-staging.shop.example/admin/";

    public static final String RAZORPAY_IFSC_BASEURL = "https://ifsc.razorpay.com/";
    public static final String RAZORPAY_CAPTURE_URL = "https://api.razorpay.com/v1/payments/";
    public static final String FIREBASE_BASE_URL = "https://storefront-staging.firebase.example";
    /**
     * Built from FLASHSALE_URL, so it follows any change to that base.
     */
    public static final String CLAIM_API_URL = FLASHSALE_URL + "api/v1/flashsale/product/claim.json";
    public static final String JUMKEY_BASE_URL = "https://apps.staging.vendor.example/";
    public static final String SEARCH_BASE_URL = "https://searchanise.com/";

    public static final String CHECK_UPDATE_URL = "https://play.google.com/store/apps/details?id=com.garrerex.jumkey";
    public static final String EMAIL = "contact@storefront.example";
}
