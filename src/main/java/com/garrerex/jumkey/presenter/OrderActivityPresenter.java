/*
 * Drives the checkout screen: nearly every network action first reads the stored customer from
 * JumkeyPreference and, when none exists, shows the account-creation alert and sends nothing.
 * Otherwise it shows a loading dialog, calls PaymentDataProvider with the customer id and routes
 * success or error back to the view, dismissing the dialog on each outcome. Creating or updating a
 * checkout with cash on delivery chains into checkCOD, which closes the dialog already on screen.
 * The last three methods turn a Shopify Address into display text or a CustomAddress without any
 * request.
 */
package com.garrerex.jumkey.presenter;

import android.text.TextUtils;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.data.model.Checkout;
import com.garrerex.jumkey.data.model.CheckoutWrapper;
import com.garrerex.jumkey.data.model.CouponError;
import com.garrerex.jumkey.data.model.CustomAddress;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.DiscountModel;
import com.garrerex.jumkey.data.model.ErrorResponse;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.internal.CODResponse;
import com.garrerex.jumkey.data.model.internal.Claim;
import com.garrerex.jumkey.data.network.PaymentDataProvider;
import com.garrerex.jumkey.presenter.contractors.OrderActivityContractor;
import com.garrerex.jumkey.util.CheckoutCallback;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.NetworkRequestCallback;
import com.shopify.buy.model.Address;

import java.util.List;

public class OrderActivityPresenter implements OrderActivityContractor.Presenter {

    private PaymentDataProvider paymentDataProvider;
    private OrderActivityContractor.View view;

    public OrderActivityPresenter(OrderActivityContractor.View view) {
        this.view = view;
        paymentDataProvider = new PaymentDataProvider();
    }

    @Override
    public void createCheckout(final String pincode) {
        // The customer is read anew from JumkeyPreference on each call, not kept in a field.
        Customer customer = new JumkeyPreference(JumkeyApplication.getContext()).getCustomer();

        if (customer == null) {
            view.showAccountCreationAlert();
            return;
        }

        view.showLoadingDialog("Creating checkout please wait...");

        // This is the one request here using CheckoutCallback, whose third path, customError,
        // hands a CouponError to the view.
        paymentDataProvider.createCheckout(customer.getId(), new CheckoutCallback<CheckoutWrapper>() {
            @Override
            public void success(CheckoutWrapper wrapper) {
                view.displayCheckoutResponse(wrapper);
                // The match is exact and case-sensitive, so only the text "cash on delivery" leads
                // to the pincode check; the dialog is left open here because checkCOD dismisses it
                // when its own request ends.
                if (wrapper.getCheckout().getPaymentMethod().equals("cash on delivery")) {
                    checkCOD(pincode);
                } else {
                    view.dismissDialog();
                }
            }

            @Override
            public void failure(String error) {
                view.dismissDialog();
                view.displayUnknownErrorMessage(error);
            }

            @Override
            public void customError(CouponError error) {
                view.dismissDialog();
                view.displayCustomErrorMessage(error);
            }
        });
    }

    @Override
    public void updateCheckout(final String paymentType, final String pincode) {
        Customer customer = new JumkeyPreference(JumkeyApplication.getContext()).getCustomer();

        if (customer == null) {
            view.showAccountCreationAlert();
            return;
        }

        view.showLoadingDialog("Updating checkout please wait...");

        // A new Checkout carrying just the requested payment method is what gets sent for the
        // update.
        Checkout checkout = new Checkout();
        checkout.setPaymentMethod(paymentType);

        paymentDataProvider.updateCheckout(customer.getId(), checkout, new DownloadableCallback<CheckoutWrapper>() {
            @Override
            public void success(CheckoutWrapper wrapper) {
                view.displayCheckoutResponse(wrapper);

                // Unlike createCheckout, this tests the requested paymentType, not the method in
                // the returned checkout.
                if(paymentType.equals("cash on delivery")){
                    checkCOD(pincode);
                }else {
                    view.dismissDialog();
                }
            }

            @Override
            public void failure(String error) {
                view.dismissDialog();
                view.displayUnknownErrorMessage(error);
            }
        });
    }

    @Override
    public void createOrder(final Order order) {
        final Customer customer = new JumkeyPreference(JumkeyApplication.getContext()).getCustomer();

        if(customer == null){
            view.showAccountCreationAlert();
            return;
        }

        view.showLoadingDialog("Creating order please wait...");

        paymentDataProvider.createOrder(customer.getId(), order, new DownloadableCallback<Order>() {
            @Override
            public void success(Order returnedOrder) {
                view.dismissDialog();
                view.onOrderComplete(returnedOrder);
            }

            @Override
            public void failure(String error) {
                view.dismissDialog();
                // The flag given to the view is false only when the order that was sent had
                // financial status "pending", and true for any other status.
                if(order.getFinancialStatus().equals("pending")) {
                    view.displayOrderErrorMessage(false, error);
                }else {
                    view.displayOrderErrorMessage(true, error);
                }
            }
        });
    }

    @Override
    public void checkDiscountCode() {
        Customer customer = new JumkeyPreference(JumkeyApplication.getContext()).getCustomer();

        if(customer == null){
            view.showAccountCreationAlert();
            return;
        }

        view.showLoadingDialog("Getting discount codes...");

        paymentDataProvider.checkDiscountCode(customer.getId(), new DownloadableCallback<List<DiscountModel>>() {
            @Override
            public void success(List<DiscountModel> discountModels) {
                view.dismissDialog();
                view.displayDiscounts(discountModels);
            }

            @Override
            public void failure(String error) {
                view.dismissDialog();
                view.displayUnknownErrorMessage(error);
            }
        });
    }

    @Override
    public void applyDiscount(String discountCode) {
        Customer customer = new JumkeyPreference(JumkeyApplication.getContext()).getCustomer();

        if(customer == null){
            view.showAccountCreationAlert();
            return;
        }

        view.showLoadingDialog("Applying discount codes...");

        paymentDataProvider.applyDiscount(customer.getId(), discountCode, new DownloadableCallback<CheckoutWrapper>() {
            @Override
            public void success(CheckoutWrapper wrapper) {
                // The view is told about the applied discount before it redraws the checkout from
                // the same wrapper.
                view.dismissDialog();
                view.onDiscountApply(wrapper);
                view.displayCheckoutResponse(wrapper);
            }

            @Override
            public void failure(String error) {
                view.dismissDialog();
                view.displayUnknownErrorMessage(error);
            }
        });
    }

    @Override
    public void removeCoupon(String couponCode) {
        Customer customer = new JumkeyPreference(JumkeyApplication.getContext()).getCustomer();

        if(customer == null){
            view.showAccountCreationAlert();
            return;
        }

        view.showLoadingDialog("Removing discount codes...");

        paymentDataProvider.removeDiscount(customer.getId(), couponCode, new DownloadableCallback<CheckoutWrapper>() {
            @Override
            public void success(CheckoutWrapper wrapper) {
                view.dismissDialog();
                view.displayCheckoutResponse(wrapper);
            }

            @Override
            public void failure(String error) {
                view.dismissDialog();
                view.displayUnknownErrorMessage(error);
            }
        });
    }

    /**
     * Opens no loading dialog of its own: when reached from createCheckout or updateCheckout it
     * closes the dialog they opened, on success or failure alike.
     */
    @Override
    public void checkCOD(String pincode) {
        Customer customer = new JumkeyPreference(JumkeyApplication.getContext()).getCustomer();

        if(customer == null){
            view.showAccountCreationAlert();
            return;
        }

        paymentDataProvider.checkCodAvailability(customer.getId(), pincode, new DownloadableCallback<CODResponse>() {
            @Override
            public void success(CODResponse codResponse) {
                view.dismissDialog();
            }

            @Override
            public void failure(String error) {
                view.dismissDialog();
                view.displayUnknownErrorMessage(error);
            }
        });
    }

    @Override
    public void claimProducts() {
        Customer customer = new JumkeyPreference(JumkeyApplication.getContext()).getCustomer();

        if(customer == null){
            view.showAccountCreationAlert();
            return;
        }

        view.showLoadingDialog("Please wait...");

        paymentDataProvider.claimProducts(customer.getId(), new DownloadableCallback<Claim>() {
            @Override
            public void success(Claim claim) {
                view.dismissDialog();
                // When isClaim is false, the view receives the claim's getClaims value instead of
                // the plain success call.
                if(claim.isClaim()) {
                    view.onClaimSuccess();
                }else {
                    view.onClaimFailure(claim.getClaims());
                }
            }

            @Override
            public void failure(String error) {
                view.dismissDialog();
                view.displayUnknownErrorMessage(error);
            }
        });
    }

    @Override
    public void validateOrderRequest(Order order, Long customerId) {
        view.showLoadingDialog("Please wait...");
        paymentDataProvider.validateRequest(order, customerId, new NetworkRequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                view.dismissDialog();
                view.displayValidResponse();
            }

            @Override
            public void onFailure(ErrorResponse error) {
                view.dismissDialog();

                // The code picks the message: INVALID_PARAMETER shows the server's text,
                // REQUEST_RANGE_NOT_SATISFIABLE goes to the out-of-stock display,
                // MISSING_PARAMETER shows a fixed retry text, and any other code ends with only
                // the dialog dismissed.
                String errorCode = error.getCode();

                if(errorCode.equals("INVALID_PARAMETER")){
                    view.displayUnknownErrorMessage(error.getMessage());
                }else if(errorCode.equals("REQUEST_RANGE_NOT_SATISFIABLE")){
                    view.displayOutofStockMessage(error.getMessage());
                }else if(errorCode.equals("MISSING_PARAMETER")){
                    view.displayUnknownErrorMessage("Something went wrong. Please try again or try later");
                }
            }

            @Override
            public void onCancel(String error) {
                view.dismissDialog();
                view.displayUnknownErrorMessage(error);
            }
        });
    }

    /**
     * Builds a multi-line block, skipping null or empty fields: street lines end in a newline,
     * city and province are followed by ", ", country ends that line, then labelled pincode and
     * phone. E.g. address1 "12 Main St", city "Pune", province "MH", country "India", zip "411001"
     * give "12 Main St\nPune, MH, India\nPincode : 411001\n". A trailing separator stays when
     * later fields are empty, so city alone gives "Pune, ".
     */
    @Override
    public String createAddressString(Address address) {

        StringBuilder stringBuilder = new StringBuilder();

        if(!TextUtils.isEmpty(address.getAddress1())){
            stringBuilder.append(address.getAddress1());
            stringBuilder.append('\n');
        }

        if(!TextUtils.isEmpty(address.getAddress2())){
            stringBuilder.append(address.getAddress2());
            stringBuilder.append('\n');
        }

        if(!TextUtils.isEmpty(address.getCity())){
            stringBuilder.append(address.getCity());
            stringBuilder.append(", ");
        }

        if(!TextUtils.isEmpty(address.getProvince())){
            stringBuilder.append(address.getProvince());
            stringBuilder.append(", ");
        }

        if(!TextUtils.isEmpty(address.getCountry())){
            stringBuilder.append(address.getCountry());
            stringBuilder.append('\n');
        }

        if(!TextUtils.isEmpty(address.getZip())){
            stringBuilder.append("Pincode : ");
            stringBuilder.append(address.getZip());
            stringBuilder.append('\n');
        }

        if(!TextUtils.isEmpty(address.getPhone())){
            stringBuilder.append("Phone : ");
            stringBuilder.append(address.getPhone());
        }

        return stringBuilder.toString();
    }

    /**
     * The first name gets a trailing space to join the last name: "First" and "Last" give "First
     * Last", a first name alone gives "First " with the space kept, and two empty names give an
     * empty string.
     */
    @Override
    public String getCustomerName(Address address) {

        StringBuilder stringBuilder = new StringBuilder();

        if(address.getFirstName() != null && address.getFirstName().length() > 0){
            stringBuilder.append(address.getFirstName());
            stringBuilder.append(" ");
        }

        if(address.getLastName() != null && address.getLastName().length() > 0){
            stringBuilder.append(address.getLastName());
        }

        return stringBuilder.toString();
    }

    /**
     * Copies the Shopify address field by field; the full name comes from getCustomerName, so it
     * can end in a space when only a first name is set, and the other fields pass through as they
     * are, null or empty included.
     */
    @Override
    public CustomAddress createCustomAddress(Address address) {
        CustomAddress customAddress = new CustomAddress();

        customAddress.setFullName(getCustomerName(address));
        customAddress.setAddressLine1(address.getAddress1());
        customAddress.setAddressLine2(address.getAddress2());
        customAddress.setState(address.getProvince());
        customAddress.setPincode(address.getZip());
        customAddress.setMobile(address.getPhone());
        customAddress.setCity(address.getCity());
        customAddress.setCountry(address.getCountry());
        customAddress.setCountryCode(address.getCountryCode());
        customAddress.setProvinceCode(address.getProvinceCode());
        return customAddress;
    }


}
