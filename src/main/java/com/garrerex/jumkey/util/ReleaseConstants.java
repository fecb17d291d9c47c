/*
 * Holds the build's string constants: certificate file names, base URLs of the app's servers and
 * of outside services, and relative path fragments. The social sign-in URLs are assembled at class
 * load from a base URL, a version segment and a store segment.
 */
package com.garrerex.jumkey.util;

/**
 * All the release applicable strings which needed to be updated regarding the need
 */
@SuppressWarnings("SpellCheckingInspection")
public class ReleaseConstants {
    /**
     * Private path segments, each ending in a slash, appended version first and then store to form
     * the social URLs.
     */
    private static final String STORENAME="teststore/";
    private static final String SOCIAL_SIGNIN_VERSION="api/v2/";

    /**
     * Only certificate file names are held here, not certificate data.
     */
    public static final String APPS_GARREREX_COM_CRT = "apps.garrerex.com.crt";
    public static final String FLASHSALE_SSL_CRT_NAME = "flashsale.crt";

    public static final String CHECK_UPDATE_URL="https://play.google.com/store/apps/details?id=com.garrerex.jumkey";

    public static final String ONESIGNAL_URL = "https://onesignal.com/api/v1/";

    public static final String EMAIL="contact@shop.example";

    public static final String SEARCH_BASE_URL="https://searchanise.com/";
    public static final String SHOPIFY_BASE_URL="https://store.shop.example/admin/";
    public static final String JUMKEY_BASE_URL="https://api.shop.example:8090/";
    /**
     * All four social URLs resolve to the same string, so changing either private segment moves
     * them together.
     */
    public static final String SOCIAL_LOGIN_URL="https://api.shop.example:8090/"+SOCIAL_SIGNIN_VERSION+STORENAME;
    public static final String SOCIAL_EMAIL_SIGNIN_URL="https://api.shop.example:8090/"+SOCIAL_SIGNIN_VERSION+STORENAME;
    public static final String SOCIAL_EMAIL_SIGNUP_URL="https://api.shop.example:8090/"+SOCIAL_SIGNIN_VERSION+STORENAME;
    public static final String SOCIAL_UPDATEPASSWORD_URL="https://api.shop.example:8090/"+SOCIAL_SIGNIN_VERSION+STORENAME;
    /**
     * Relative paths with no leading slash, while the *_BASE_URL values end in a slash.
     */
    public static final String OFFER_URL_PARAMS = "offers/Offers";
    public static final String HOME_CONTENT_PARAMS = "homePage/homeContents";
    public static final String TOP_CHARTS_PARAMS = "topCharts";
    
    public static final String RAZORPAY_IFSC_BASEURL="https://ifsc.razorpay.com/";
    public static final String RAZORPAY_CAPTURE_URL="https://api.razorpay.com/v1/payments/";

    //flash sale url
    public static final String FLASHSALE_URL="https://sale.shop.example:8090/";
    /**
     * A complete endpoint ending in its .json file name, rather than a base to append paths to.
     */
    public static final String CLAIM_API_URL="https://sale.shop.example:8090/api/v1/flashsale/product/claim.json";
    public static final String FIREBASE_BASE_URL="https://YOUR_FIREBASE_PROJECT_ID.firebaseio.com/";

    /**
     * Name of the certificate file used for server authentication.
     */
    public static final String SSL_CRT_NAME = "apps.staging.garrerex.com.crt";
}
