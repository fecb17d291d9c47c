/*
 * Wraps the back end's checkout, coupon, cash-on-delivery, claim, validation and order calls for
 * the payment screens. Most calls go through ProviderCallback, with checkoutCallback shared by the
 * calls that return a checkout. createCheckout and validateRequest instead take the raw body,
 * because its shape decides which callback method is called: createCheckout reads the body into a
 * string once, rebuilds a body from it for ErrorHandler, and chooses between success, customError
 * and failure by the JSON keys present.
 */
package com.garrerex.jumkey.data.network;

import android.text.TextUtils;
import android.util.Log;

import com.garrerex.jumkey.data.model.Checkout;
import com.garrerex.jumkey.data.model.CheckoutWrapper;
import com.garrerex.jumkey.data.model.CouponError;
import com.garrerex.jumkey.data.model.DiscountModel;
import com.garrerex.jumkey.data.model.ErrorResponse;
import com.garrerex.jumkey.data.model.Order;
import com.garrerex.jumkey.data.model.ShopifyOrder;
import com.garrerex.jumkey.data.model.internal.CODResponse;
import com.garrerex.jumkey.data.model.internal.Claim;
import com.garrerex.jumkey.data.model.internal.DiscountWrapper;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.OrderRetrofitService;
import com.garrerex.jumkey.util.CheckoutCallback;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ErrorHandler;
import com.garrerex.jumkey.util.NetworkRequestCallback;
import com.garrerex.jumkey.util.ReleaseConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checkout, coupons, cash on delivery, order validation and creation of the app's back end.
 */
public class PaymentDataProvider {

    /**
     * Store name sent with every back-end call of this class.
     */
    private static final String STORE_NAME = "jumkey";
    private static final String TAG = "PaymentDataProvider";

    private final OrderRetrofitService service;

    public PaymentDataProvider() {
        service = RetrofitNetworkBuilder.createService(OrderRetrofitService.class, ReleaseConstants.JUMKEY_BASE_URL);
    }

    /**
     * The checkout answers with either a checkout ({"checkout":...}) or, when its coupon can no
     * longer be used, a CouponError; the body is read once and handed to the one ErrorHandler
     * method that fits it. A coupon error goes to customError.
     */
    public void createCheckout(Long customerId, final CheckoutCallback<CheckoutWrapper> callback) {
        // The body is taken as a raw ResponseBody so that both a checkout and a coupon error can
        // be read from the same call.
        service.createCheckout(STORE_NAME, customerId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx answer still carries JSON, in the error body, so both cases are read
                // the same way.
                ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                String json;
                try {
                    // string() consumes the body, so it can be read only once; a read error ends
                    // the call with a failure.
                    json = body == null ? null : body.string();
                } catch (IOException e) {
                    callback.failure(ProviderCallback.getFailureMessage(e));
                    return;
                }
                // A new body is rebuilt from the string, keeping the content type, because the
                // original can no longer be read; a null string becomes an empty body.
                ResponseBody copy = ResponseBody.create(body == null ? null : body.contentType(), json == null ? "" : json);
                // Null when the text is empty or not a JSON object, which sends a 2xx answer to
                // the third branch and any other answer to the last.
                JSONObject object = parseObject(json);
                ErrorHandler errorHandler = new ErrorHandler();

                // A 2xx object with a checkout key is parsed as a checkout; a parse with no
                // checkout inside is a failure.
                if (object != null && object.has("checkout") && response.isSuccessful()) {
                    CheckoutWrapper wrapper = errorHandler.getCheckoutModel(Response.success(copy));
                    if (wrapper != null && wrapper.getCheckout() != null) {
                        callback.success(wrapper);
                    } else {
                        callback.failure(ProviderCallback.DEFAULT_ERROR);
                    }
                } else if (object != null && !object.has("error") && (response.isSuccessful() || object.has("coupon"))) {
                    // Reached for any other object without an error key when the answer is 2xx or
                    // has a coupon key; for example a 422 with {"coupon":...} reaches customError,
                    // while a 422 with {"error":...} falls to the last branch.
                    CouponError couponError = errorHandler.getErrorModel(Response.success(copy));
                    if (couponError != null) {
                        callback.customError(couponError);
                    } else {
                        callback.failure(ProviderCallback.DEFAULT_ERROR);
                    }
                } else if (response.isSuccessful()) {
                    // A 2xx answer that is not a JSON object, or that has an error key, gives the
                    // default message.
                    callback.failure(ProviderCallback.DEFAULT_ERROR);
                } else {
                    // The error response is rebuilt around the copy, since the original error body
                    // was consumed, so getErrorMessage can still read it.
                    callback.failure(ProviderCallback.getErrorMessage(Response.error(copy, response.raw())));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.failure(ProviderCallback.getFailureMessage(t));
            }
        });
    }

    public void updateCheckout(Long customerId, Checkout checkout, DownloadableCallback<CheckoutWrapper> callback) {
        // Update, apply and remove all share checkoutCallback, so each reports a failure when the
        // answer has no checkout.
        service.updateCheckout(STORE_NAME, customerId, checkout).enqueue(checkoutCallback(callback));
    }

    public void createOrder(Long customerId, Order order, final DownloadableCallback<Order> callback) {
        service.createShopifyOrder(STORE_NAME, customerId, order).enqueue(new ProviderCallback<ShopifyOrder>(callback) {
            @Override
            boolean accepts(ShopifyOrder shopifyOrder) {
                // An answer without an order inside is treated as a failure, so onSuccess can
                // unwrap it directly.
                return shopifyOrder != null && shopifyOrder.getOrder() != null;
            }

            @Override
            void onSuccess(ShopifyOrder shopifyOrder) {
                callback.success(shopifyOrder.getOrder());
            }
        });
    }

    /**
     * Coupons the customer's checkout can take.
     */
    public void checkDiscountCode(Long customerId, final DownloadableCallback<List<DiscountModel>> callback) {
        service.checkDiscountCode(STORE_NAME, customerId).enqueue(new ProviderCallback<DiscountWrapper>(callback) {
            @Override
            boolean accepts(DiscountWrapper wrapper) {
                // Any body is accepted; a null wrapper or null content becomes an empty list.
                return true;
            }

            @Override
            void onSuccess(DiscountWrapper wrapper) {
                List<DiscountModel> discounts = wrapper == null ? null : wrapper.getContent();
                callback.success(discounts == null ? new ArrayList<DiscountModel>() : discounts);
            }
        });
    }

    public void applyDiscount(Long customerId, String discountCode, DownloadableCallback<CheckoutWrapper> callback) {
        service.applyDiscountCode(STORE_NAME, customerId, discountCode).enqueue(checkoutCallback(callback));
    }

    public void removeDiscount(Long customerId, String discountCode, DownloadableCallback<CheckoutWrapper> callback) {
        service.removeDiscountCode(STORE_NAME, customerId, discountCode).enqueue(checkoutCallback(callback));
    }

    /**
     * A pin code without cash on delivery is refused by the back end (422 with an error message).
     */
    public void checkCodAvailability(Long customerId, String pincode, final DownloadableCallback<CODResponse> callback) {
        service.checkCOD(STORE_NAME, customerId, pincode).enqueue(ProviderCallback.of(callback));
    }

    public void claimProducts(Long customerId, final DownloadableCallback<Claim> callback) {
        service.claim(STORE_NAME, customerId).enqueue(ProviderCallback.of(callback));
    }

    /**
     * A refused order reaches onFailure with the back end's {"error":{code,message}}; an answer
     * without that shape, or no answer, reaches onCancel with a message.
     */
    public void validateRequest(Order order, Long customerId, final NetworkRequestCallback<Boolean> callback) {
        service.validateRequest(order, STORE_NAME, customerId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any 2xx answer counts as valid and its body is not read.
                if (response.isSuccessful()) {
                    callback.onSuccess(true);
                    return;
                }
                ErrorResponse errorResponse = null;
                if (response.errorBody() != null) {
                    // If parsing throws a runtime exception, it is logged and the call goes on as
                    // if no error response was read, ending in onCancel.
                    try {
                        errorResponse = new ErrorHandler().getErrorResponse(response.errorBody());
                    } catch (RuntimeException e) {
                        Log.d(TAG, "Unreadable validation error", e);
                    }
                }
                // The code decides the route: an error with a code reaches onFailure, while one
                // with only a message reaches onCancel with that message.
                if (errorResponse != null && errorResponse.getCode() != null) {
                    callback.onFailure(errorResponse);
                } else {
                    callback.onCancel(errorResponse != null && !TextUtils.isEmpty(errorResponse.getMessage())
                            ? errorResponse.getMessage() : ProviderCallback.DEFAULT_ERROR);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No answer at all, including a cancelled call, reaches onCancel with the
                // failure's message.
                callback.onCancel(ProviderCallback.getFailureMessage(t));
            }
        });
    }

    /**
     * An answer without a checkout is a failure.
     */
    private static ProviderCallback<CheckoutWrapper> checkoutCallback(final DownloadableCallback<CheckoutWrapper> callback) {
        return new ProviderCallback<CheckoutWrapper>(callback) {
            @Override
            boolean accepts(CheckoutWrapper wrapper) {
                // Both a null wrapper and a wrapper without a checkout are refused.
                return wrapper != null && wrapper.getCheckout() != null;
            }

            @Override
            void onSuccess(CheckoutWrapper wrapper) {
                callback.success(wrapper);
            }
        };
    }

    private static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Text that is not a JSON object, such as an array or plain text, gives null instead
            // of throwing.
            return null;
        }
    }
}
