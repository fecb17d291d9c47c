/*
 * Callback for a request yielding T, with separate paths for success data, an ErrorResponse
 * failure and a cancellation message.
 */
package com.garrerex.jumkey.util;

import com.garrerex.jumkey.data.model.ErrorResponse;

public interface NetworkRequestCallback<T> {
    void onSuccess(T data);
    void onFailure(ErrorResponse errorResponse);
    void onCancel(String message);
}
