package com.garrerex.jumkey.util;

import com.garrerex.jumkey.data.model.CouponError;

/**
 * Result callback with three outcomes: a typed response, an error string or a coupon-specific
 * CouponError.
 */
public interface CheckoutCallback<T> {

    void success(T response);

    void failure(String error);

    void customError(CouponError error);
}
