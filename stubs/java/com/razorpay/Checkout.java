/* Stand-in for Razorpay's checkout client (a billing service, not rebuilt): no payment page opens
 * and no payment is ever made, so open() answers the calling activity that the payment was
 * cancelled (code 0). */
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    public static void preload(Context context) {
    }

    public static void clearUserData(Context context) {
    }

    public void setImage(int drawable) {
    }

    public void open(final Activity activity, JSONObject options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultListener) activity).onPaymentError(0, "Payment cancelled: online payment is not available");
            }
        });
    }
}
