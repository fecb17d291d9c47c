package com.garrerex.jumkey.data.network;

import android.text.TextUtils;
import android.util.Log;

import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Retrofit callback of the providers: a successful answer whose body accepts allows goes to
 * onSuccess; any other answer reaches the caller's failure with errorMessage's text, and a request
 * that fails reaches it with DEFAULT_ERROR. A cancelled request reaches neither.
 */
abstract class ProviderCallback<T> implements Callback<T> {

    static final String DEFAULT_ERROR = "Something went wrong. Please try again";
    private static final String TAG = "DataProvider";

    private final DownloadableCallback<?> callback;

    ProviderCallback(DownloadableCallback<?> callback) {
        this.callback = callback;
    }

    /**
     * Hands the answer's result to the caller's success.
     */
    abstract void onSuccess(T body);

    /**
     * Whether a successful answer carries a result; by default whether it has a body.
     */
    boolean accepts(T body) {
        return body != null;
    }

    String errorMessage(Response<T> response) {
        return getErrorMessage(response);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && accepts(response.body())) {
            onSuccess(response.body());
        } else {
            callback.failure(errorMessage(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (!call.isCanceled()) {
            callback.failure(getFailureMessage(t));
        }
    }

    /**
     * The body itself as the result.
     */
    static <T> ProviderCallback<T> of(final DownloadableCallback<T> callback) {
        return new ProviderCallback<T>(callback) {
            @Override
            void onSuccess(T body) {
                callback.success(body);
            }
        };
    }

    /**
     * ErrorHandler's text, or DEFAULT_ERROR for the codes it leaves to the caller.
     */
    static String getErrorMessage(Response<?> response) {
        String message = new ErrorHandler().getError(response);
        return TextUtils.isEmpty(message) ? DEFAULT_ERROR : message;
    }

    static String getFailureMessage(Throwable t) {
        Log.d(TAG, "Request failed", t);
        return DEFAULT_ERROR;
    }
}
