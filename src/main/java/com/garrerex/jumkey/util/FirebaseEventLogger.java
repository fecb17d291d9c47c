/*
 * Turns app model objects into Firebase Analytics events. Each method fills a Bundle with string
 * parameters, adds the signed-in customer from JumkeyPreference when one is stored, and passes the
 * Bundle to logEvent under a standard or custom event name. The constructor's context is kept so
 * every call can build a fresh preference reader, so a sign-in or sign-out between two events
 * shows in the second one. All but the begin-checkout method also add a source parameter and skip
 * sending when the analytics instance is null.
 */
package com.garrerex.jumkey.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrerex.jumkey.data.model.Checkout;
import com.garrerex.jumkey.data.model.CheckoutValue;
import com.garrerex.jumkey.data.model.CheckoutWrapper;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.cart.Cart;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;

@SuppressWarnings("WeakerAccess")
public class FirebaseEventLogger {
    /**
     * Sent as the value of the custom source parameter on every event except begin checkout.
     */
    private static final String SOURCE_NAME = "Android";
    /**
     * Kept only to construct a JumkeyPreference inside each log method, so the customer is read at
     * event time.
     */
    private Context context;
    /**
     * FirebaseAnalytics.getInstance returns the app-wide instance; every method sends through this
     * field rather than looking it up again.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseEventLogger(Context context){
        this.context=context;
        firebaseAnalytics=FirebaseAnalytics.getInstance(context);
    }

    /**
     * Sends the standard view-item event with the product's id, title, product type and vendor,
     * and adds customer_id only when a customer is stored.
     */
    public void logProductViewEvent(Product product){
        Bundle itemBundle = new Bundle();
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID,product.getId());
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME,product.getTitle());
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,product.getProductType());
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND,product.getVendor());
        itemBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"product");
        itemBundle.putString("source",SOURCE_NAME);
        // As in the add-to-cart method, variant fields are added only when a default variant exists.
        Variant variant = product.getDefaultVariant();
        if(variant!=null){
            String variantSku = variant.getSku();
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT,variantSku);
            String price = variant.getPrice();
            itemBundle.putString(FirebaseAnalytics.Param.PRICE,price);
        }
        JumkeyPreference preference = new JumkeyPreference(context);
        Customer customer=preference.getCustomer();
        if(customer!=null){
            itemBundle.putString("customer_id",String.valueOf(customer.getId()));
        }
        // With a null analytics instance the method returns without sending, after the bundle has
        // been built.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM,itemBundle);
        }
    }

    /**
     * Sends the same parameters as the view event plus a quantity from the default variant. For
     * products built by ProductObjectConverter that quantity is 1 when the variant is available
     * and 0 otherwise, so it mirrors availability.
     */
    public void logAddToCartEvent(Product product){
        Bundle itemBundle = new Bundle();
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID,product.getId());
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME,product.getTitle());
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,product.getProductType());
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND,product.getVendor());
        itemBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"product");
        itemBundle.putString("source",SOURCE_NAME);
        Variant variant = product.getDefaultVariant();
        if(variant!=null){
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT,variant.getSku());
            // Quantity is stored as a string, like every other value in these bundles.
            itemBundle.putString(FirebaseAnalytics.Param.QUANTITY,String.valueOf(variant.getQuantity()));
            itemBundle.putString(FirebaseAnalytics.Param.PRICE,variant.getPrice());
        }
        JumkeyPreference preference = new JumkeyPreference(context);
        Customer customer=preference.getCustomer();
        if(customer!=null){
            itemBundle.putString("customer_id",String.valueOf(customer.getId()));
        }
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART,itemBundle);
        }
    }

    /**
     * Unlike the add-to-cart event, the variant is passed in and dereferenced without a null
     * check, so callers must supply one. The event name remove_from_cart is a custom string, not a
     * FirebaseAnalytics.Event constant.
     */
    public void logRemoveFromCartEvent(Product product, Variant variant){
        Bundle itemBundle = new Bundle();
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID,product.getId());
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME,product.getTitle());
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,product.getProductType());
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND,product.getVendor());
        itemBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"product");
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT,variant.getSku());
        itemBundle.putString("source",SOURCE_NAME);
        itemBundle.putString(FirebaseAnalytics.Param.QUANTITY,String.valueOf(variant.getQuantity()));
        itemBundle.putString(FirebaseAnalytics.Param.PRICE,variant.getPrice());
        JumkeyPreference preference = new JumkeyPreference(context);
        Customer customer=preference.getCustomer();
        if(customer!=null){
            itemBundle.putString("customer_id",String.valueOf(customer.getId()));
        }
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("remove_from_cart",itemBundle);
        }
    }

    /**
     * Looks up the shortlisted variant by id, then sends add_to_wishlist or the custom
     * remove_from_wishlist depending on whether the shortlist entry is liked.
     */
    public void logAddToWishlistEvent(Product product, Shortlist shortlist){
        Bundle itemBundle = new Bundle();
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID,product.getId());
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME,product.getTitle());
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,product.getProductType());
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND,product.getVendor());
        itemBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"product");
        itemBundle.putString("source",SOURCE_NAME);
        // Takes the first variant whose id equals the shortlist's variant id. If none matches, the
        // bundle has no variant or price. product.getVariants() must not be null here.
        for(Variant variant:product.getVariants()){
            if(variant.getId().equals(shortlist.getVariantId())){
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT,variant.getSku());
                itemBundle.putString(FirebaseAnalytics.Param.PRICE,variant.getPrice());
                break;
            }
        }
        JumkeyPreference preference = new JumkeyPreference(context);
        Customer customer=preference.getCustomer();
        if(customer!=null){
            itemBundle.putString("customer_id",String.valueOf(customer.getId()));
        }
        if (firebaseAnalytics != null) {
            // The same bundle serves both directions and only the event name changes. For example,
            // a shortlist with isLiked() false yields remove_from_wishlist.
            if(shortlist.isLiked()){
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST,itemBundle);
            }else {
                firebaseAnalytics.logEvent("remove_from_wishlist",itemBundle);
            }
        }
    }

    /**
     * The search term goes in the item-name parameter, with a fixed category and content type.
     * This method and those below it also send the customer's email when a customer is stored.
     */
    public void logSeachEvent(String searchTerm){
        Bundle searchBundle = new Bundle();
        searchBundle.putString(FirebaseAnalytics.Param.ITEM_NAME,searchTerm);
        searchBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"Search");
        searchBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"search");
        JumkeyPreference preference = new JumkeyPreference(context);
        searchBundle.putString("source",SOURCE_NAME);
        Customer customer=preference.getCustomer();
        if(customer!=null){
            searchBundle.putString("customer_id",String.valueOf(customer.getId()));
            searchBundle.putString("email_id",customer.getEmail());
        }
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH,searchBundle);
        }
    }

    /**
     * Records the caller's option string unchanged under CHECKOUT_OPTION, with a fixed Checkout
     * category.
     */
    public void logCheckoutOptionEvent(String type){
        Bundle checkoutBundle = new Bundle();
        checkoutBundle.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION,type);
        checkoutBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"Checkout");
        JumkeyPreference preference = new JumkeyPreference(context);
        checkoutBundle.putString("source",SOURCE_NAME);
        Customer customer=preference.getCustomer();
        if(customer!=null){
            checkoutBundle.putString("customer_id",String.valueOf(customer.getId()));
            checkoutBundle.putString("email_id",customer.getEmail());
        }
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SET_CHECKOUT_OPTION,checkoutBundle);
        }
    }

    /**
     * The order number becomes the item id, and the total price string goes in VALUE with its
     * currency. The payment gateway is reused as the checkout option, and the tax is converted
     * with String.valueOf.
     */
    public void logPurchaseEvent(Order order){
        Bundle purchaseBundle = new Bundle();
        purchaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID,String.valueOf(order.getOrderNumber()));
        purchaseBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"order");
        purchaseBundle.putString(FirebaseAnalytics.Param.VALUE,order.getTotalPrice());
        purchaseBundle.putString(FirebaseAnalytics.Param.CURRENCY,order.getCurrency());
        purchaseBundle.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION,order.getGateway());
        purchaseBundle.putString(FirebaseAnalytics.Param.TAX,String.valueOf(order.getTotalTax()));
        purchaseBundle.putString("source",SOURCE_NAME);
        JumkeyPreference preference = new JumkeyPreference(context);
        Customer customer=preference.getCustomer();
        if(customer!=null){
            purchaseBundle.putString("customer_id",String.valueOf(customer.getId()));
            purchaseBundle.putString("email_id",customer.getEmail());
        }
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE,purchaseBundle);
        }
    }

    /**
     * The wrapper must hold both a checkout and a checkout value, since each is dereferenced. The
     * coupon code and discount amount go out under the custom applied_coupon event.
     */
    public void logDiscountApplyEvent(CheckoutWrapper checkoutWrapper){
        Checkout checkout = checkoutWrapper.getCheckout();
        CheckoutValue checkoutValue=checkoutWrapper.getCheckoutValue();
        Bundle discountBundle = new Bundle();
        discountBundle.putString(FirebaseAnalytics.Param.COUPON,checkout.getCoupon());
        discountBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"discount");
        discountBundle.putString(FirebaseAnalytics.Param.PRICE,checkoutValue.getDiscountValue());
        discountBundle.putString("source",SOURCE_NAME);
        JumkeyPreference preference = new JumkeyPreference(context);
        Customer customer=preference.getCustomer();
        if(customer!=null){
            discountBundle.putString("customer_id",String.valueOf(customer.getId()));
            discountBundle.putString("email_id",customer.getEmail());
        }
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("applied_coupon",discountBundle);
        }
    }

    /**
     * Sends only the cart subtotal as PRICE plus the customer fields; this bundle carries no
     * source parameter or content type.
     */
    public void logBeginCheckoutEvent(Cart cart){
        Bundle checkoutBundle = new Bundle();
        checkoutBundle.putString(FirebaseAnalytics.Param.PRICE,cart.getCartValue().getCartSubTotalValue());
        JumkeyPreference preference = new JumkeyPreference(context);
        Customer customer=preference.getCustomer();
        if(customer!=null){
            checkoutBundle.putString("customer_id",String.valueOf(customer.getId()));
            checkoutBundle.putString("email_id",customer.getEmail());
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT,checkoutBundle);
    }
}
