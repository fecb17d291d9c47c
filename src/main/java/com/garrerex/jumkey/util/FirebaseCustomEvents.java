/*
 * Holds string constants for two custom analytics event names, which FacebookEventLogger logs, and
 * for the customer id and email parameter keys.
 */
package com.garrerex.jumkey.util;

public class FirebaseCustomEvents {

    public static class Event {
        public static final String APPLIED_COUPON = "applied_coupon";
        public static final String REMOVE_FROM_WISHLIST = "remove_from_wishlist";

    }

    public static class Param {
        public static final String EMAIL_ID = "email_id";
        public static final String CUSTOMER_ID = "customer_id";
    }

}
