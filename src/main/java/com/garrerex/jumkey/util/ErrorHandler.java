/*
 * Turns failed Retrofit responses and raw OkHttp bodies into user-facing messages or Gson models.
 * getError maps the HTTP status to a fixed text or, for most client errors, reads the error body
 * and pulls out error.message through parseError, extractRetrofitErrorBody and
 * parseRetrofitErrorResponse. A 500 instead has its raw response and body written to Crashlytics
 * and logcat on a background thread. The remaining public methods each read a body as a whole
 * string and hand it to Gson or org.json.
 */
package com.garrerex.jumkey.util;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.garrerex.jumkey.data.ErrorResponseWrapper;
import com.garrerex.jumkey.data.model.CheckoutWrapper;
import com.garrerex.jumkey.data.model.CouponError;
import com.garrerex.jumkey.data.model.ErrorResponse;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ErrorHandler {

    private final String CUSTOM_MESSAGE = "Something went wrong. Please check details and try again";
    private final String NOT_FOUND = "Request not found";

    /**
     * Reads the error body and reduces it to the error.message text, or to null when the body is
     * empty or has no such field.
     */
    private String parseError(Response<?> response) {
        String bodyResponse = extractRetrofitErrorBody(response);
        Log.d("Message", bodyResponse);
        return parseRetrofitErrorResponse(bodyResponse);
    }

    /**
     * Consumes the error body, so it can be read only once per response. On any failure the
     * exception's message is returned in place of the body, and it goes through the same JSON
     * parsing.
     */
    private String extractRetrofitErrorBody(Response response) {
        try {
            String body = response.errorBody().string();
            Log.d("Message", body);
            return body;
        } catch (Exception exc) {
            return exc.getMessage();
        }
    }

    /**
     * Only the shape {"error":{"message":...}} yields text: for example
     * {"error":{"message":"Invalid coupon"}} gives "Invalid coupon". An "errors" key, any other
     * object, an empty string or text that is not a JSON object all give null.
     */
    private String parseRetrofitErrorResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        try {
            JSONObject jObjError = new JSONObject(response);
            if (jObjError.has("error")) {
                JSONObject errorObject = jObjError.getJSONObject("error");
                if (errorObject.has("message")) {
                    return errorObject.getString("message");
                } else {
                    return null;
                }
            } else if (jObjError.has("errors")) {
                return null;
            } else {
                return null;
            }

        } catch (JSONException exc) {
            return null;
        }
    }


    /**
     * Statuses 301, 400, 401, 412, 416 and 422 return the parsed error.message, which may be null.
     * 404, 429 and 500 return fixed texts. Every other code, including any 2xx, returns null.
     */
    public String getError(Response<?> response) {
        switch (response.code()) {
            case 301:
                return parseError(response);
            case 400:
                return parseError(response);
            case 401:
                return parseError(response);
            case 404:
                return NOT_FOUND;
            case 412:
                return parseError(response);
            case 429:
                return "Too many requests. Please try again later";
            case 416:
                return parseError(response);
            case 422:
                return parseError(response);
            // The fixed text is returned at once, while the logging runs later on its own thread.
            case 500:
                logError(response);
                return "Server busy. Please try again later";
            default:
                return null;
        }
    }

    /**
     * AsyncTask.execute queues the runnable on AsyncTask's serial background executor, which keeps
     * the blocking body read off the caller's thread. The raw response text carries the status
     * code, message and request URL, and it goes to the Crashlytics log and to logcat along with
     * the body. A null error body logs nothing, and a read failure only prints its stack trace.
     */
    private void logError(final Response<?> response) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ResponseBody err = response.errorBody();
                if (err != null) {
                    try {
                        String errorDescription = err.string();
                        String header = response.raw().toString();
                        Crashlytics.log(header);
                        Crashlytics.log(errorDescription);
                        Log.d("Error", header);
                        Log.d("Error", errorDescription);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * Reads the success body, not the error body, as one string and maps it to CouponError with
     * Gson. A read failure or an empty body gives null. Only IOException is caught, so malformed
     * JSON throws from Gson.
     */
    public CouponError getErrorModel(Response<ResponseBody> response) {
        String error = null;

        try {
            error = response.body().string();
        } catch (IOException e) {
            return null;
        }

        if (!TextUtils.isEmpty(error)) {
            Log.d("Coupon error response", error);
            return new Gson().fromJson(error, CouponError.class);
        } else {
            return null;
        }

    }

    /**
     * Follows the same steps as getErrorModel but maps the success body to CheckoutWrapper. It
     * logs under the same tag.
     */
    public CheckoutWrapper getCheckoutModel(Response<ResponseBody> response) {
        String checkout = null;

        try {
            checkout = response.body().string();
        } catch (IOException e) {
            return null;
        }

        if (!TextUtils.isEmpty(checkout)) {
            Log.d("Coupon error response", checkout);
            return new Gson().fromJson(checkout, CheckoutWrapper.class);
        } else {
            return null;
        }

    }

    /**
     * Consumes the body with string() and returns the content of the ErrorResponseWrapper that
     * Gson builds from it. A read failure gives null.
     */
    public ErrorResponse getErrorResponse(ResponseBody response) {
        try {
            String jsonString = new Gson().toJson(response);
            Log.d("Validate", jsonString);
            ErrorResponseWrapper errorResponseWrapper = new Gson().fromJson(response.string(), ErrorResponseWrapper.class);
            return errorResponseWrapper.getContent();
        } catch (IOException e) {
            return null;
        }

    }

    /**
     * Expects a body shaped like {"errors":{"zip":["is invalid"]}} and builds a sentence from the
     * first key the iterator yields; any other keys are ignored. A body without "errors" gives
     * null. A read or JSON failure, or an empty errors object, gives the generic retry message.
     */
    public String parseShopifyErrorMessage(ResponseBody errorStringBody) {
        try {
            String errorString = errorStringBody.string();
            JSONObject errorObject = new JSONObject(errorString);
            if (!errorObject.has("errors")) {
                return null;
            }

            JSONObject errorsObject = errorObject.getJSONObject("errors");
            Iterator<String> it = errorsObject.keys();
            StringBuilder errorBuilder = new StringBuilder();

            if (it != null && it.hasNext()) {
                String key = it.next();

                // Two field keys get readable labels, and any other key is used as it stands.
                switch (key) {
                    case "zip":
                        errorBuilder.append("Pin code");
                        break;
                    case "province":
                        errorBuilder.append("State");
                        break;
                    default:
                        errorBuilder.append(key);
                        break;
                }

                // The key's value is expected to be an array of messages. Each message is appended
                // between spaces, so the example above becomes "Pin code is invalid " with a
                // trailing space.
                JSONArray suberrorsArray = (JSONArray) errorsObject.get(key);
                for (int index = 0; index < suberrorsArray.length(); index++) {
                    String details = suberrorsArray.get(index).toString();
                    errorBuilder.append(" ");
                    errorBuilder.append(details);
                    errorBuilder.append(" ");

                }
            }

            if (errorBuilder.toString().length() > 0) {
                return errorBuilder.toString();
            } else {
                return "Something went wrong. Please check the details and try again";
            }
        } catch (IOException | JSONException e) {
            return "Something went wrong. Please check the details and try again";
        }
    }

}
