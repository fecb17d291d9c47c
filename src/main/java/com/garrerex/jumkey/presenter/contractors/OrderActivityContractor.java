/*
 * Contract for the order screen. The Presenter drives checkout creation and updates by pincode,
 * discount codes, cash-on-delivery checks, product claims and order creation. The View receives
 * each outcome, including checkout data, claim results, discounts, dialogs and several kinds of
 * error. The address helpers return their results directly rather than through the View.
 */
package com.garrerex.jumkey.presenter.contractors;

import com.garrerex.jumkey.data.model.CheckoutWrapper;
import com.garrerex.jumkey.data.model.CouponError;
import com.garrerex.jumkey.data.model.CustomAddress;
import com.garrerex.jumkey.data.model.DiscountModel;
import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.internal.ProductClaim;
import com.garrerex.jumkey.interfaces.BaseView;
import com.shopify.buy.model.Address;

import java.util.List;

public interface OrderActivityContractor {

    interface View extends BaseView<Presenter> {

        void displayCheckoutResponse(CheckoutWrapper checkout);

        void onOrderComplete(Order order);

        void displayValidResponse();

        /**
         * Receives the list of ProductClaim values, whereas onClaimSuccess carries nothing.
         */
        void onClaimFailure(List<ProductClaim> productClaims);

        void onClaimSuccess();

        void showAccountCreationAlert();

        /**
         * Passes a resolvable flag with the message, so the View can treat the two kinds of order
         * error differently.
         */
        void displayOrderErrorMessage(boolean isResolvable, String message);

        void displayOutofStockMessage(String message);

        void showLoadingDialog(String message);

        void dismissDialog();

        void setLoadingIndicator(boolean active);

        void onDiscountApply(CheckoutWrapper checkoutWrapper);

        void displayUnknownErrorMessage(String message);

        void displayDiscounts(List<DiscountModel> discountModels);

        /**
         * Takes the same CouponError type that CheckoutCallback.customError delivers.
         */
        void displayCustomErrorMessage(CouponError couponError);

    }

    interface Presenter {

        /**
         * CustomerId is a boxed Long, so callers may pass null.
         */
        void validateOrderRequest(Order order, Long customerId);

        void createCheckout(String pincode);

        void updateCheckout(String paymentType, String pincode);

        void createOrder(Order order);

        String createAddressString(Address address);

        String getCustomerName(Address address);

        CustomAddress createCustomAddress(Address address);

        void applyDiscount(String discount);

        void removeCoupon(String couponCode);

        void checkCOD(String pincode);

        void claimProducts();

        void checkDiscountCode();

    }
}
