/* Stand-in for Razorpay's checkout client (a billing service, not rebuilt): the activity that
 * opens a Checkout hears how its payment ended. */
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
