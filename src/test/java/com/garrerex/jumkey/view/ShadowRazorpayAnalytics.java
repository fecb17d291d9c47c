package com.garrerex.jumkey.view;

import android.content.Context;

import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/**
 * Razorpay's own analytics (a service that is not rebuilt) loads its client from an encrypted dex
 * at class start, which a JVM cannot do; in tests its calls run and lead nowhere, so Razorpay's
 * Checkout code around them runs for real.
 */
@Implements(className = "com.razorpay.AnalyticsUtil", isInAndroidSdk = false)
public class ShadowRazorpayAnalytics {

    @Implementation
    protected static void init(Context context, String key) {
    }

    @Implementation
    protected static void reset() {
    }

    @Implementation
    protected static void postData() {
    }

    @Implementation
    protected static void refreshPaymentSession() {
    }

    @Implementation
    protected static void refreshOrderSession() {
    }

    @Implementation
    protected static void trackPage(String page, String url) {
    }

    @Implementation
    protected static void trackEvent(@ClassName("com.razorpay.AnalyticsEvent") Object event) {
    }

    @Implementation
    protected static void trackEvent(@ClassName("com.razorpay.AnalyticsEvent") Object event, Map<String, Object> properties) {
    }

    @Implementation
    protected static void trackEvent(@ClassName("com.razorpay.AnalyticsEvent") Object event, JSONObject properties) {
    }

    @Implementation
    protected static void addProperty(String name, @ClassName("com.razorpay.AnalyticsProperty") Object property) {
    }

    @Implementation
    protected static void addFilteredPropertiesFromPayload(JSONObject payload) {
    }

    @Implementation
    protected static void saveEventsToPreferences(Context context) {
    }

    @Implementation
    protected static JSONObject getExtraAnalyticsPayload() {
        return new JSONObject();
    }
}
