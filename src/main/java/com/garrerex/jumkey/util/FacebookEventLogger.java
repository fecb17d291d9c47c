/*
 * Sends shopping analytics events through a Facebook AppEventsLogger created from the given
 * Context. Most methods build a fresh Bundle from product, cart, order or checkout data, tag it
 * with the source "Android" and, when JumkeyPreference holds a stored customer, that customer's
 * id, and then log one event. Event names come from Facebook constants, Firebase Analytics
 * constants or FirebaseCustomEvents, and prices passed as the event value are parsed with
 * Double.valueOf. Nothing is kept between calls except the logger and the context.
 */
package com.garrerex.jumkey.util;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrerex.jumkey.data.model.Checkout;
import com.garrerex.jumkey.data.model.CheckoutValue;
import com.garrerex.jumkey.data.model.CheckoutWrapper;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.cart.Cart;
import com.garrerex.jumkey.data.model.cart.CartValue;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

public class FacebookEventLogger {

    private static final String SOURCE_NAME = "Android";
    private AppEventsLogger appEventsLogger;
    private Context context;

    public FacebookEventLogger(Context context) {
        this.context = context;
        appEventsLogger = AppEventsLogger.newLogger(context);
    }

    /**
     * The value is the default variant's price, parsed with Double.valueOf; a non-numeric price
     * throws. A product without variants is logged without a value.
     */
    public void logProductViewEvent(Product product) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, product.getProductType());
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, product.getId());
        params.putString("item_brand", product.getVendor());
        params.putString("source", SOURCE_NAME);
        params.putString("item_name", product.getTitle());
        Variant defaultVariant = product.getDefaultVariant();

        // The customer is read from preferences on every call, so a change to the stored customer
        // shows up in the next event.
        Customer customer = new JumkeyPreference(context).getCustomer();
        if (customer != null) {
            params.putString("customer_id", String.valueOf(customer.getId()));
        }
        if (defaultVariant != null) {
            appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, Double.valueOf(defaultVariant.getPrice()), params);
        } else {
            appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params);
        }
    }


    /**
     * Logs the default variant's SKU and price, so the product must have a default variant; a
     * product without one throws. A non-numeric price throws from Double.valueOf.
     */
    public void logAddToCartEvent(Product product) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, product.getId());
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, product.getProductType());
        params.putString("item_name", product.getTitle());
        params.putString("item_category", product.getProductType());
        params.putString("item_brand", product.getVendor());
        params.putString("source", SOURCE_NAME);

        Customer customer = new JumkeyPreference(context).getCustomer();
        if(customer != null) {
            params.putString("customer_id", String.valueOf(customer.getId()));
        }

        Variant defaultVariant = product.getDefaultVariant();
        params.putString("item_variant", defaultVariant.getSku());

        appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, Double.valueOf(defaultVariant.getPrice()), params);

    }

    /**
     * Takes the removed variant explicitly and puts its quantity and price into the bundle as
     * strings. The event is logged under Firebase's remove-from-cart name and carries no value
     * sum.
     */
    public void logRemoveFromCartEvent(Product product, Variant variant) {
        Bundle params = new Bundle();

        params.putString("item_id", product.getId());
        params.putString("item_name", product.getTitle());
        params.putString("item_category", product.getProductType());
        params.putString("item_brand", product.getVendor());
        params.putString("content_type", product.getProductType());
        params.putString("item_variant", variant.getSku());
        params.putString("source", SOURCE_NAME);
        params.putString("quantity", String.valueOf(variant.getQuantity()));
        params.putString("price", variant.getPrice());


        Customer customer = new JumkeyPreference(context).getCustomer();
        if(customer != null) {
            params.putString("customer_id", String.valueOf(customer.getId()));
        }

        appEventsLogger.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, params);
    }

    /**
     * Looks up the variant whose id equals the shortlist's variant id and logs its price: an
     * added-to-wishlist event when the entry is liked, otherwise the custom remove_from_wishlist
     * event. Only the first match is logged, and nothing is logged when no variant matches. The
     * content id comes from the shortlist, not the product.
     */
    public void logAddToWishlistEvent(Product product, Shortlist shortlist) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, shortlist.getProductId());
        params.putString("source", SOURCE_NAME);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, product.getProductType());
        params.putString("item_brand", product.getVendor());
        params.putString("item_name", product.getTitle());

        Customer customer = new JumkeyPreference(context).getCustomer();
        if(customer != null) {
            params.putString("customer_id", String.valueOf(customer.getId()));
        }

        List<Variant> variants = product.getVariants();
        for(Variant variant: variants) {
            if(!variant.getId().equals(shortlist.getVariantId())) {
                continue;
            }

            if(shortlist.isLiked()) {
                appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, Double.valueOf(variant.getPrice()), params);
            } else {
                appEventsLogger.logEvent(FirebaseCustomEvents.Event.REMOVE_FROM_WISHLIST, Double.valueOf(variant.getPrice()), params);
            }
            break;
        }
    }

    public void logSeachEvent(String searchString) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, searchString);
        params.putString("source", SOURCE_NAME);

        Customer customer = new JumkeyPreference(context).getCustomer();

        if(customer != null) {
            params.putString("customer_id", String.valueOf(customer.getId()));
        }
        appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED,  params);
    }


    /**
     * The gateway name goes into Firebase's checkout-option parameter with a fixed "Checkout"
     * category, and a stored customer also adds their email.
     */
    public void logCheckoutOptionEvent(String paymentGateway) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION, paymentGateway);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Checkout");

        JumkeyPreference preference = new JumkeyPreference(context);
        params.putString("source", SOURCE_NAME);
        Customer customer = preference.getCustomer();

        if(customer != null) {
            params.putString("customer_id", String.valueOf(customer.getId()));
            params.putString("email_id", customer.getEmail());
        }

        appEventsLogger.logEvent(FirebaseAnalytics.Event.SET_CHECKOUT_OPTION,  params);
    }

    /**
     * The item count is the order's line-item count and the content id is its order number. The
     * purchase amount is new BigDecimal(totalPrice) in the order's currency. Currency.getInstance
     * throws IllegalArgumentException unless that currency is a known ISO 4217 code.
     */
    public void logPurchaseEvent(Order order) {
        Bundle params = new Bundle();
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, order.getLineItems().size());
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "order");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(order.getOrderNumber()));

        Bundle additionalParams = new Bundle();
        additionalParams.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION, order.getGateway());
        additionalParams.putString(FirebaseAnalytics.Param.TAX, String.valueOf(order.getTotalTax()));
        additionalParams.putString("source", SOURCE_NAME);

        JumkeyPreference preference = new JumkeyPreference(context);
        Customer customer = preference.getCustomer();

        if(customer != null) {
            additionalParams.putString("customer_id", String.valueOf(customer.getId()));
            additionalParams.putString("email_id", customer.getEmail());

        }

        appEventsLogger.logPurchase(new BigDecimal(order.getTotalPrice()), Currency.getInstance(order.getCurrency()), params);
    }


    /**
     * The coupon code comes from the checkout, and the event value is CheckoutValue's discount
     * parsed with Double.valueOf. Both parts of the wrapper must be present.
     */
    public void logDiscountApplyEvent(CheckoutWrapper checkoutWrapper) {
        Checkout checkout = checkoutWrapper.getCheckout();
        CheckoutValue checkoutValue = checkoutWrapper.getCheckoutValue();

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.COUPON	, checkout.getCoupon());
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "discount");
        params.putString("source", SOURCE_NAME);

        Customer customer = new JumkeyPreference(context).getCustomer();
        if(customer!=null) {
            params.putString("customer_id", String.valueOf(customer.getId()));
            params.putString("email_id", customer.getEmail());
        }


        appEventsLogger.logEvent(FirebaseCustomEvents.Event.APPLIED_COUPON, Double.valueOf(checkoutValue.getDiscountValue()), params);


    }

    /**
     * The event value is the cart total parsed with Double.valueOf, and the logged bundle carries
     * the number of cart line items.
     */
    public void logBeginCheckoutEvent(Cart cart) {
        Bundle paramsLocal = new Bundle();
        CartValue cartValue = cart.getCartValue();

        Bundle params = new Bundle();
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, cart.getCartLineItems().size());

        JumkeyPreference preference = new JumkeyPreference(context);
        Customer customer = preference.getCustomer();

        if(customer!= null) {
            paramsLocal.putString("customer_id", String.valueOf(customer.getId()));
            paramsLocal.putString("email_id", customer.getEmail());
        }

        appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, Double.valueOf(cartValue.getCartTotalValue()), params);

    }
}
